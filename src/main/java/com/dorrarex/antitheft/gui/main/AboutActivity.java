/*
 * Shows the about screen: the installed version, four legal links whose full texts are loaded up
 * front, clickable support website and email lines, and social icons that open web pages. onCreate
 * builds every view once. Each link text becomes a SpannableString with a single span over the
 * whole text, and a ClickableSpanMovementMethod lets touches reach that span. The activity is
 * passed to each span and is also the click listener for the six icons, which onClick routes by
 * view id. onResume calls the navigator's showRateUsIfNeeded each time the screen returns to the
 * front.
 */
package com.dorrarex.antitheft.gui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.views.EnhancedTextView;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import unnamed.AboutLinkSpan;
import unnamed.ClickableSpanMovementMethod;
import unnamed.SupportEmailSpan;
import unnamed.SupportWebsiteSpan;
import unnamed.WizardNavigator;

public class AboutActivity extends Activity implements View.OnClickListener {
    private WizardNavigator helper;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_about);
        // Created here so that it is already set when onResume, which always runs after onCreate,
        // calls showRateUsIfNeeded on it.
        helper = new WizardNavigator(this);
        WizardNavigator.configureActionBar(getActionBar());

        TextView version = (TextView) findViewById(R.id.version);
        try {
            String packageName = getApplicationContext().getPackageName();
            // Flags 0 requests no optional package details, since only versionName is read.
            String versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            // The string resource is a format pattern, and versionName fills its placeholder.
            version.setText(String.format(getString(R.string.str_app_version), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name is not expected to fail; if it does, the error
            // is logged and the version view keeps the text the layout gave it.
            KMSLog.error(AboutActivity.class.getSimpleName(), null, e);
        }

        // Each legal text is read in full here, before any link is tapped, and handed to its span,
        // so three raw resources and one asset are loaded on every onCreate.
        setupLink(R.id.eula, R.string.str_eula_title, Utils.readRawResourceText(R.raw.license,this));
        setupLink(R.id.third_party_code, R.string.third_party_code, Utils.readAssetText("legal_notices.html", this));
        setupLink(R.id.about_data_provision, R.string.about_data_provision, Utils.readRawResourceText(R.raw.data_provision, this));
        setupLink(R.id.about_trademarks, R.string.about_trademarks, Utils.readRawResourceText(R.raw.trademarks, this));

        findViewById(R.id.fb_icon).setOnClickListener(this);
        findViewById(R.id.vk_icon).setOnClickListener(this);
        findViewById(R.id.twitter_icon).setOnClickListener(this);
        findViewById(R.id.google_plus_icon).setOnClickListener(this);
        findViewById(R.id.linkedin_icon).setOnClickListener(this);
        findViewById(R.id.youtube_icon).setOnClickListener(this);

        // One instance is shared by the website and email views. Without a movement method the
        // spans would still draw but would ignore taps.
        ClickableSpanMovementMethod method = new ClickableSpanMovementMethod();

        EnhancedTextView websiteView = (EnhancedTextView) findViewById(R.id.about_support_website);
        String websiteText = getString(R.string.about_support_website);
        SpannableString websiteSpan = new SpannableString(websiteText);
        // The span runs from 0 to the string's length, so a tap anywhere on the text triggers it;
        // flags 0 is the default span mode.
        websiteSpan.setSpan(new SupportWebsiteSpan(this, this, websiteText), 0, websiteText.length(), 0);
        websiteView.setText(websiteSpan, TextView.BufferType.SPANNABLE);
        websiteView.setMovementMethod(method);

        EnhancedTextView emailView = (EnhancedTextView) findViewById(R.id.about_support_email);
        String emailText = getString(R.string.about_support_email);
        SpannableString emailSpan = new SpannableString(emailText);
        emailSpan.setSpan(new SupportEmailSpan(this, this, emailText), 0, emailText.length(), 0);
        emailView.setText(emailSpan, TextView.BufferType.SPANNABLE);
        emailView.setMovementMethod(method);
    }

    /**
     * Fills one legal link view: the title string becomes the visible text, and an AboutLinkSpan
     * over all of it carries both the title and the full body text. Each call attaches its own
     * movement method, whereas the two support views share one.
     */
    private void setupLink(int linkTextId, int linkTitleId, String text) {
        TextView legal = (TextView) findViewById(linkTextId);
        String title = getString(linkTitleId);
        SpannableString link = new SpannableString(title);
        link.setSpan(new AboutLinkSpan(this, this, text, title), 0, title.length(), 0);
        legal.setText(link);
        legal.setMovementMethod(new ClickableSpanMovementMethod());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's home button, and finishing returns to the screen
        // that started this one; every other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.showRateUsIfNeeded();
    }

    @Override
    public void onClick(View view) {
        // Only the six icon ids registered in onCreate are handled, and any other id falls through
        // with no effect. Each case sends an ACTION_VIEW intent, so the system picks an app or
        // browser for the URL.
        switch (view.getId()) {
            case R.id.fb_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleVendor")));
                break;
            case R.id.vk_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vk.com/examplevendor")));
                break;
            case R.id.twitter_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplevendor")));
                break;
            case R.id.google_plus_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleVendor")));
                break;
            case R.id.linkedin_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/example-vendor")));
                break;
            case R.id.youtube_icon:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/ExampleVendor")));
                break;
        }

    }
}
