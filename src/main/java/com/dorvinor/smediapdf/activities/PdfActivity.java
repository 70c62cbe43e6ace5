package com.dorvinor.smediapdf.activities;

import com.dorvinor.library.activity.MainPDFActivity;

/**
 * The reader the download service opens: the page reader, named for the smedia callers that ask
 * it for the open issue's date and names.
 */
public class PdfActivity extends MainPDFActivity {
    public String issueDate;

    public static PdfActivity getInstance() {
        return MainPDFActivity.getInstance() instanceof PdfActivity ? (PdfActivity) MainPDFActivity.getInstance() : null;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issueDate = getDateInfo();
    }

    public String getPublicationName() {
        return getIntent().getStringExtra("newsfeed_id");
    }

    public String getEditionName() {
        return getIntent().getStringExtra("file_key");
    }
}
