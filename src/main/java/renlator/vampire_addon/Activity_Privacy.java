/*
 * Shows the privacy policy bundled in the app's assets in a WebView, with a button that opens
 * Activity_Home and an accept button that closes the app's task.
 */
package renlator.vampire_addon;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_Privacy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacyLayout);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        Button homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(this::openHome);

        Button acceptButton = findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(this::onExitClick);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Starts Activity_Home on top of this screen; this one stays in the back stack.
     */
    private void openHome(View view) {
        Intent intent = new Intent(this, Activity_Home.class);
        startActivity(intent);
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task that share its
     * affinity.
     */
    private void onExitClick(View view) {
        super.onBackPressed();
        finishAffinity();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
