// Stand-in for LFilePicker's file list screen (the library is not served by Maven Central): written from the app's LFilePicker calls. Declare it in the app manifest.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists one folder: ".." to go up, then its sub-folders, then the files that pass the extension
 * and size filters. Tapping a folder enters it; tapping a file returns it (single mode) or ticks
 * it (multi mode, returned with the OK button). Back leaves with RESULT_CANCELED.
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_FILE_FILTER = "fileFilter";
    public static final String EXTRA_FILE_SIZE = "fileSize";
    public static final String EXTRA_IS_GREATER = "isGreater";
    public static final String EXTRA_MULTI_MODE = "multiMode";
    /** Result extra: ArrayList<String> of absolute paths. */
    public static final String RESULT_PATHS = "paths";

    private String[] filter;
    private long sizeLimit;
    private boolean isGreater;
    private boolean multiMode;

    private File dir;
    private final List<File> rows = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private TextView pathView;
    private Button okButton;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        filter = in.getStringArrayExtra(EXTRA_FILE_FILTER);
        sizeLimit = in.getLongExtra(EXTRA_FILE_SIZE, -1);
        isGreater = in.getBooleanExtra(EXTRA_IS_GREATER, true);
        multiMode = in.getBooleanExtra(EXTRA_MULTI_MODE, false);
        String start = in.getStringExtra(EXTRA_START_PATH);
        dir = start != null ? new File(start) : Environment.getExternalStorageDirectory();

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        pathView.setPadding(pad, pad, pad, pad);
        root.addView(pathView);
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(picked);
            }
        });
        okButton.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        root.addView(okButton);

        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("(empty)");
        empty.setPadding(pad, pad, pad, pad);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowTapped(rows.get(position));
            }
        });
        setContentView(root);
        load();
    }

    private void onRowTapped(File file) {
        if (file.isDirectory()) {
            dir = file;
            load();
        } else if (!multiMode) {
            ArrayList<String> one = new ArrayList<>();
            one.add(file.getAbsolutePath());
            finishWith(one);
        } else {
            String path = file.getAbsolutePath();
            if (!picked.remove(path)) picked.add(path);
            load();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(RESULT_PATHS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Reads the current folder into rows and the list. */
    private void load() {
        rows.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        if (parent != null && parent.canRead()) {
            rows.add(parent);
            adapter.add("..");
        }
        File[] children = dir.listFiles();
        List<File> entries = children == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(children));
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File f : entries) {
            if (f.isHidden()) continue;
            if (f.isDirectory()) {
                rows.add(f);
                adapter.add(f.getName() + "/");
            } else if (accepts(f)) {
                rows.add(f);
                String tick = picked.contains(f.getAbsolutePath()) ? "\u2713 " : "";
                adapter.add(tick + f.getName() + "  (" + (f.length() + 1023) / 1024 + " KB)");
            }
        }
        pathView.setText(dir.getAbsolutePath());
        okButton.setText("OK (" + picked.size() + ")");
    }

    private boolean accepts(File f) {
        if (sizeLimit >= 0 && (isGreater ? f.length() < sizeLimit : f.length() > sizeLimit)) {
            return false;
        }
        if (filter == null || filter.length == 0) return true;
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : filter) {
            if (ext == null || ext.isEmpty()) continue;
            String e = ext.toLowerCase(Locale.ROOT);
            if (name.endsWith(e.startsWith(".") ? e : "." + e)) return true;
        }
        return false;
    }
}
