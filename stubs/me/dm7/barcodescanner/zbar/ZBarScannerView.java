// Stand-in for me.dm7.barcodescanner.zbar.ZBarScannerView (barcodescanner's zbar module needs
// native libraries that only exist on Android, and the camera is a device): startCamera() reads
// the image file named by the system property "zbar.camera.image", decodes the code in it with
// ZXing and hands its text to the ResultHandler on the main thread; stopCamera() stops. Without
// the CAMERA permission the camera does not open and nothing is read.
package me.dm7.barcodescanner.zbar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static final String CAMERA_IMAGE_PROPERTY = "zbar.camera.image";
    private static final String TAG = "ZBarScannerView";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler mResultHandler;
    /** Bumped by every start and stop, so a result posted before a stop is dropped. */
    private int mCameraRun;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        final int run = ++mCameraRun;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final String contents = decode(System.getProperty(CAMERA_IMAGE_PROPERTY));
        if (contents == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mCameraRun && mResultHandler != null) {
                    mResultHandler.handleResult(new Result(contents));
                }
            }
        });
    }

    public void stopCamera() {
        mCameraRun++;
    }

    /** The text of the code in the image file, or null when there is no file or no code in it. */
    private static String decode(String fileName) {
        if (fileName == null) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(fileName));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + fileName, e);
        } catch (NotFoundException e) {
            Log.w(TAG, "no code in " + fileName);
        }
        return null;
    }
}
