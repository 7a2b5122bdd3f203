package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.AgreementList;
import com.evvania.kmsshared.KMSLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the privacy statement named by the configuration and posts its HTML, or null on
 * failure, to the agreement screen's handler.
 */
public final class LicenseLoadTask extends AsyncTask<Void, Void, String> {
    private static final int TIMEOUT_MS = 15000;
    private final AgreementList activity;

    public LicenseLoadTask(AgreementList activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialog progressDialog = AgreementList.getProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.str_app_loading));
        progressDialog.show();
    }

    @Override
    protected final String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            String url = AppContext.getConfig().getString("licensing.privacy_agreement_url");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(StreamUtils.readBytes(in), "UTF-8");
            } finally {
                StreamUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            KMSLog.error("KMS", "Can't load the privacy statement", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onPostExecute(String html) {
        AgreementList.getPresenter(activity).obtainMessage(0, html).sendToTarget();
    }
}
