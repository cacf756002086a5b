package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's share screen: posts the link it is given and returns at once
 * with RESULT_OK and the new post's id.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_POST_ID = "post_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // The content URL extra is never read; the post id is a random UUID.
        result.putExtra(EXTRA_POST_ID, UUID.randomUUID().toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
