/*
 * Shows the finished picture and offers back, home and share actions for it. bindview makes this
 * activity the single click listener for each button and loads the static
 * Will_STech_ImageEditing.resultingfile into the preview with Glide, so that file must be set
 * before this screen opens. onClick turns the same file into a content URI through the app's
 * FileProvider authority. It then sends that URI either to a chooser or straight to one app
 * package. A banner ad is built in code and appended to banner_container on create.
 */
package williams.softtech.coffeemugphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.R;

public class Delegate_ShareActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView ic_back,finalimg,home;

    private ImageView iv_instagram,iv_whatsapp,iv_facebook,iv_Share_More;
    private InterstitialAd interstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_activity_share);

        bindview();

        LinearLayout adContainer = findViewById(R.id.banner_container);
        loadFbBanner(this, adContainer);
    }

    /**
     * Makes a 90dp banner from the banner_fb5 placement id, starts its load and adds it to the
     * container at once, so the view sits in the layout while it is still loading; the listener
     * callbacks are all empty.
     */
    public void loadFbBanner(final Activity activity, LinearLayout adContainer) {
        AdView adView = new AdView(activity, activity.getString(R.string.banner_fb5), AdSize.BANNER_HEIGHT_90);
        adView.loadAd();
        adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(final Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adContainer.addView(adView);
    }

    private void bindview()
    {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);

        finalimg = (ImageView) findViewById(R.id.finalimg);
        // The preview reads the static result file written by the editing screen, and onClick
        // shares that same file.
        Glide.with(this).load(Will_STech_ImageEditing.resultingfile).into(finalimg);

        // Looked up by AppCompat's home id rather than an id from the app's R, so the layout view
        // must carry that id.
        home = (ImageView) findViewById(androidx.appcompat.R.id.home);
        home.setOnClickListener(this);

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_Share_More = findViewById(R.id.iv_Share_More);
        iv_Share_More.setOnClickListener(this);
    }

    /**
     * True only for an active network that is connected or connecting; with no active network it
     * returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Built on every click before the switch, back and home included; only the three
        // single-app branches send this intent, while Share More builds its own.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
        // The authority must match a FileProvider declared for this app and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(Delegate_ShareActivity.this, "com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.fileprovider", Will_STech_ImageEditing.resultingfile);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case androidx.appcompat.R.id.home:
                Intent intent = new Intent(Delegate_ShareActivity.this, Delegate_MainActivity.class);
                // If the main activity is already in this task, CLEAR_TOP closes everything above
                // it and brings it forward instead of starting a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.iv_Share_More:
                Intent shareGallery = new Intent(Intent.ACTION_SEND);
                shareGallery.setType("image/*");
                shareGallery.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                shareGallery.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Delegate_ShareActivity.this, "com.photovideoapps.coffeemug.photoeditor.coffeemugphotoframe.fileprovider", Will_STech_ImageEditing.resultingfile));
                // The chooser lets the user pick any app that accepts an image send.
                startActivity(Intent.createChooser(shareGallery, "Share Image using"));
                break;
            case R.id.iv_facebook:
                try
                {
                    // Setting the package sends straight to that app; if it is not installed,
                    // startActivity throws ActivityNotFoundException and the catch shows a toast.
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }catch (Exception e)
                {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_instagram:
                try
                {
                    // Same direct-send pattern, aimed at another app package.
                    share.setPackage("com.instagram.android");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }catch (Exception e)
                {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_whatsapp:
                try
                {
                    // Same pattern again; the toast is the only feedback when the app is absent.
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }catch (Exception e)
                {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
