// Stand-in for me.dm7.barcodescanner.zbar.Result (barcodescanner's zbar module needs native
// libraries that only exist on Android): the text of one scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String mContents;

    Result(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}
