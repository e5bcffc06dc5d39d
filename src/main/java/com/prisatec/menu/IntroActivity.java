/*
 * Shows an introduction screen. Its website row opens a link taken from string resources in
 * whatever app handles ACTION_VIEW for that URI, and its left button acts like the system Back
 * key.
 */
package com.prisatec.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.prisatec.gpt_t.R;

public class IntroActivity extends Activity {
    private ImageButton showLeft;
    private ImageButton showRight;

    private RelativeLayout rl_website;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxyy_intro);

        rl_website = (RelativeLayout) findViewById(R.id.rl_website);
        rl_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the gpt library's R class rather than this module's, so the
                // string must exist in that resource set.
                Uri uri = Uri.parse(getResources().getString(com.prisatec.gpt.R.string.website2));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        showLeft = (ImageButton) findViewById(R.id.showLeft);
        showRight = (ImageButton) findViewById(R.id.showRight);
        showLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, which by default finishes this activity.
                onBackPressed();
            }
        });
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
