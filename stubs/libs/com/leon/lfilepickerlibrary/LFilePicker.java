// Stand-in for LFilePicker's LFilePicker (the library is not served by Maven Central): only the members this app calls, written from its callers.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Builder that opens LFilePickerActivity for a result. The chosen files come back to the
 * activity's onActivityResult with RESULT_OK under the request code, as the absolute paths in
 * the ArrayList<String> extra "paths" (read it with getStringArrayListExtra("paths")).
 */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String startPath;
    private String[] fileFilter;
    private long fileSize = -1;
    private boolean isGreater = true;
    private boolean multiMode = true;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Folder the list opens in; the external storage root when not given. */
    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    /** Endings of the files to list, e.g. {".doc", ".docx"} (a leading dot is optional); all files when not given. */
    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /** Size limit in bytes; withIsGreater says which side of it files must be on. No limit when not given. */
    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /** true: only files of at least the size limit; false: only files of at most it. */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    /** true: files are ticked and returned together with an OK button; false: a tap returns one file. */
    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("LFilePicker needs withActivity before start()");
        }
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath);
        intent.putExtra(LFilePickerActivity.EXTRA_FILE_FILTER, fileFilter);
        intent.putExtra(LFilePickerActivity.EXTRA_FILE_SIZE, fileSize);
        intent.putExtra(LFilePickerActivity.EXTRA_IS_GREATER, isGreater);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI_MODE, multiMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
