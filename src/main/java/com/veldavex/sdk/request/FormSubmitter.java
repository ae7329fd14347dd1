/*
 * Uploads a MissingForm, meaning its text fields plus any attached images, as one multipart post
 * in the background. submitForm starts a FormTask. sendForm builds the request, loads each image
 * path through the BitmapLoader singleton, shrinks oversized images, and then reads the JSON
 * reply. The outcome, a description or an SdkException, is packed into a FormResult and delivered
 * to the FormListener from onPostExecute on the main thread.
 */
package com.veldavex.sdk.request;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.media.loader.BitmapLoader;
import com.veldavex.sdk.model.MissingForm;
import com.veldavex.sdk.network.MultipartUtility;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;
import com.veldavex.sdk.utils.ImageUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSubmitter extends BaseRequest {

    public FormSubmitter() {
        super();
    }

    /**
     * Each call makes a new task because an AsyncTask instance can be executed only once.
     */
    public FormTask submitForm(MissingForm form, FormListener listener) {
        FormTask task = new FormTask(listener);
        task.execute(form);
        return task;
    }

    public class FormTask extends AsyncTask<MissingForm, Void, FormTask.FormResult> {

        private FormListener listener;

        public FormTask(FormListener listener) {
            this.listener = listener;
        }

        @Override
        protected FormResult doInBackground(MissingForm... form) {
            return this.sendForm(form);
        }

        @Override
        protected void onPostExecute(FormResult result) {
            this.deliverResult(result);
        }

        protected FormResult sendForm(MissingForm... forms) {
            FormResult result;
            final String charset = "UTF-8";
            try {
                MissingForm form = forms[0];
                String url = UrlBuilder.getMissingFormUrl();
                MultipartUtility multipart = new MultipartUtility(url, charset);
                multipart.addHeaderField("User-Agent", "AcmeAndroidSdk");
                multipart.addFormField("wU", form.getWu());
                multipart.addFormField("app_id", form.getAppId());
                multipart.addFormField("offer_id", Long.toString(form.getOfferId()));
                multipart.addFormField("username", form.getUsername());
                multipart.addFormField("email", form.getEmail());
                multipart.addFormField("description", form.getDescription());

                // Images are added in list order after the text fields. An empty list sends the
                // form with no file parts.
                ArrayList<String> imagesPath = form.getImagesPath();
                for (int index = 0; index < imagesPath.size(); index++) {
                    String imagePath = imagesPath.get(index);
                    Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(imagePath);
                    // A path that yields no bitmap is skipped without failing the upload. The
                    // index still advances, so filenames can have gaps.
                    if (bitmap == null) {
                        continue;
                    }
                    // Images larger than 1200px on a side are scaled down before upload
                    if (bitmap.getHeight() > 1200 || bitmap.getWidth() > 1200) {
                        // 1200 is passed as the size limit. A bitmap exactly 1200 on both sides is
                        // uploaded as loaded.
                        bitmap = ImageUtils.scaleBitmap(1200, bitmap);
                    }
                    String name = "photo_files[]";
                    // The index names each file part, so the third image is sent as "photo_file+2"
                    // under the shared field photo_files[].
                    String filename = "photo_file" + "+" + index;
                    multipart.addFilePart(name, filename, bitmap);
                }

                // Only the first element of the list returned by finish is parsed as the JSON
                // reply.
                List<String> resultJson = multipart.finish();
                if (resultJson != null && resultJson.size() >= 0) {
                    String responseJson = resultJson.get(0);
                    JSONObject jsonObj = new JSONObject(responseJson);
                    String errorDescription = jsonObj.optString("error_desc");
                    // A non-empty error_desc is the only path that yields a FormResult without an
                    // error, so its text reaches onSuccess as the description.
                    if (!TextUtils.isEmpty(errorDescription)) {
                        result = new FormResult(errorDescription);
                        return result;
                    }
                }
                // A response without error_desc is reported as a generic failure
                throw new Exception();
            } catch (UnknownHostException e) {
                // Network failures map to 1005 for an unknown host and 1006 for a timeout. A body
                // that is not a JSON object maps to 1007.
                result = new FormResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new FormResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                result = new FormResult(ErrorFactory.create(1007,
                        "The request did not succeed, unable to parse the response", ErrorLevel.ERROR));
            } catch (Exception e) {
                // This branch also receives the exception thrown above for a reply without
                // error_desc. Such replies are reported with a null message and end as code 1000.
                ErrorReporter.report(e.getMessage());
                result = new FormResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(FormResult result) {
            // Callbacks run on the main thread, and a null error selects onSuccess.
            if (result.getError() == null) {
                this.listener.onSuccess(result.getDescription());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class FormResult {

            private SdkException error;
            private String description;

            public FormResult(String responseDescription) {
                this.description = responseDescription;
            }

            public FormResult(SdkException error) {
                this.error = error;
            }

            public SdkException getError() {
                return error;
            }

            public String getDescription() {
                return description;
            }
        }
    }

    public interface FormListener {
        void onSuccess(String description);

        void onError(SdkException error);
    }
}
