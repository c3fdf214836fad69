package me.dm7.barcodescanner.zbar;

public final class R {
    public static final class attr {
        /**  Default boolean to set to determine if the shape of the viewfinder should be always square

ie.
	<me.dm7.barcodescanner.zbar.ZBarScannerView>
        ...
        app:shouldScaleToFill="true"
    /> 

         */
        public static final int shouldScaleToFill = 0x7f030144;
    }

    public static final class color {
        public static final int viewfinder_border = 0x7f050093;
        public static final int viewfinder_laser = 0x7f050094;
        public static final int viewfinder_mask = 0x7f050095;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7f09000b;
        public static final int viewfinder_border_width = 0x7f09000c;
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {
            0x7f030144
        };
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
    }
}
