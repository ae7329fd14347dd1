/*
 * Builds the rows of a navigation drawer and handles changing the user's profile picture. getView
 * fills each row from a DrawerItem, then styles it by branching on the row's displayed title. For
 * the overview row, it loads the profile picture with Picasso and starts an image picker when the
 * picture is tapped. The picked image comes back through handleActivityResult, which measures it
 * and, if it is small enough, records it in imageUris and uploads it on a background AsyncTask.
 * imageUris and imageSelected are shared by these two paths, so later redraws keep showing the
 * picked image.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.uento.R;
import com.facebook.Profile;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NavDrawerAdapter extends ArrayAdapter<DrawerItem>  {
    public ArrayList<Object> pendingItems = new ArrayList<Object>();
    /**
     * Holds the profile picture URI shown in the overview row. getView fills it from the row's
     * extra URL until a picture is picked; after that, handleActivityResult replaces it with the
     * picked content URI.
     */
    Uri[] imageUris = { null };
    /**
     * Once true, getView stops overwriting imageUris[0], so the picked picture survives later
     * redraws of the list.
     */
    boolean imageSelected = false;
    URL facebookPicUrl;
    URL imageUrl;
    String[] imagePathSegments;
    private Context context;
    public List<DrawerItem> items;
    int layoutResourceId;
    private List<Integer> integerList = new ArrayList();
    List<DrawerItem> listItems;
    private Uri selectedImageUri;
    SharedPreferences loginPrefs;
    SharedPreferences.Editor prefsEditor;
    String serverResponse;
    /**
     * Static, so every adapter instance shares the last upload outcome. It briefly holds the HTTP
     * code from NordatoApi before being turned into TRUE or FALSE.
     */
    private static String resultStatus;
    Bitmap selectedBitmap;

    /**
     * dataList supplies the content of each row, while listItems is handed to ArrayAdapter and so
     * decides the row count. dataList needs at least as many entries as listItems, or
     * items.get(position) throws.
     */
    public NavDrawerAdapter(Context context, int layoutResourceID,
                            List<DrawerItem> dataList, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.items = dataList;
        this.listItems = listItems;
        this.layoutResourceId = layoutResourceID;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DrawerViewHolder drawerHolder;
        View view = convertView;
        // A new row is inflated only when no recycled view is offered. Its child views are looked
        // up once and kept in the holder tag, so recycled rows skip findViewById.
        if (view == null) {
            // The context is cast to Activity here and again for startActivityForResult, so the
            // adapter must be built with an Activity.
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            drawerHolder = new DrawerViewHolder();

            com.facebook.m.a(context);
            view = inflater.inflate(layoutResourceId, parent, false);
            drawerHolder.title = (TextView) view.findViewById(R.id.drawer_itemName);
            drawerHolder.subtitle = (TextView) view
                    .findViewById(R.id.drawer_itemNames);
            drawerHolder.itemName1 = (TextView) view.findViewById(R.id.drawer_itemName1);
            drawerHolder.itemName2 = (TextView) view.findViewById(R.id.drawer_itemName2);
            drawerHolder.itemName3 = (TextView) view.findViewById(R.id.drawer_itemName3);
            drawerHolder.itemName4 = (TextView) view.findViewById(R.id.drawer_itemName4);
            drawerHolder.iconView = (ImageView) view
                    .findViewById(R.id.drawer_icon);
            drawerHolder.iconView2 = (ImageView) view
                    .findViewById(R.id.drawer_icons);
            drawerHolder.profileIcon = (ImageView) view
                    .findViewById(R.id.drawer_icon2);

            drawerHolder.loginText = (TextView) view.findViewById(R.id.get_login);
            drawerHolder.dividerView = view.findViewById(R.id.dividerView);
            drawerHolder.dividerView2 = view.findViewById(R.id.dividerViews);
            drawerHolder.colorLayout = (LinearLayout) view.findViewById(R.id.itemLayoutColor);
            drawerHolder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout11);
            view.setTag(drawerHolder);
        } else {
            drawerHolder = (DrawerViewHolder) view.getTag();

        }
        // Contents come from items, not listItems, even though the superclass counts listItems.
        final DrawerItem dItem = this.items.get(position);
        // Rows without badge text show the icon resource in both image views and hide the login
        // text. Rows with a badge only set that text.
        if (dItem.getBadgeText() == null) {
            drawerHolder.iconView.setImageDrawable(view.getResources().getDrawable(dItem.getIconRes()));
            drawerHolder.iconView2.setImageDrawable(view.getResources().getDrawable(dItem.getIconRes()));
            drawerHolder.loginText.setVisibility(View.GONE);
        } else {
            drawerHolder.loginText.setText(dItem.getBadgeText());
        }

        Typeface tfBold = Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Bold.ttf");
        Typeface tfexBold = Typeface.createFromAsset(context.getAssets(),"fonts/proximanova-extrabold.ttf");
        Typeface tfNormal = Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Regular.ttf");

        //assign values to positional view
        drawerHolder.colorLayout.setBackgroundColor(dItem.backgroundColor);
        drawerHolder.itemLayout.setBackgroundColor(dItem.backgroundColor);
        drawerHolder.dividerView.setBackgroundColor(dItem.dividerColor);
        drawerHolder.dividerView2.setBackgroundColor(dItem.dividerColor);
        drawerHolder.title.setText(dItem.getTitle());
        // subtitle also receives the title, which is why the overview check below tests subtitle
        // against title strings.
        drawerHolder.subtitle.setText(dItem.getTitle());
        drawerHolder.itemName1.setText(dItem.getSubtitle());
        drawerHolder.itemName1.setTypeface(tfNormal);
        drawerHolder.itemName2.setTypeface(tfBold);

        drawerHolder.itemName3.setTypeface(tfBold);
        // The leading space separates the detail from the level label that itemName2 shows in the
        // overview row.
        drawerHolder.itemName3.setText(" " + dItem.getDetail());
        // For the overview row, this extra text is the profile picture URL that is parsed just
        // below.
        drawerHolder.itemName4.setText(dItem.getExtra());

        // Titles are compared as displayed text in each localized form, so changing a title string
        // means updating these literals too. The overview row becomes the profile header: the
        // colour strip is hidden, and the name, level, detail and picture views are shown.
        if ((drawerHolder.subtitle.getText().equals("OVERVIEW")) || (drawerHolder.subtitle.getText().equals("PRINCIPAL")) ||
                (drawerHolder.subtitle.getText().equals("VISÃO GERAL")) || (drawerHolder.subtitle.getText().equals("ОБЗОР"))) {
            drawerHolder.itemLayout.setVisibility(View.VISIBLE);
            drawerHolder.colorLayout.setVisibility(View.GONE);
            drawerHolder.itemName1.setVisibility(View.VISIBLE);
            drawerHolder.itemName2.setVisibility(View.VISIBLE);
            drawerHolder.itemName3.setVisibility(View.VISIBLE);
            drawerHolder.profileIcon.setVisibility(View.VISIBLE);
            drawerHolder.iconView2.setVisibility(View.VISIBLE);
            drawerHolder.subtitle.setVisibility(View.VISIBLE);
            drawerHolder.itemName2.setText(context.getResources().getString(R.string.level));
            try {
                // If the text is not a valid URL, imageUrl keeps whatever an earlier call left in
                // it, which is null on the first call.
                imageUrl = new URL(drawerHolder.itemName4.getText().toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (drawerHolder.itemName4.getText() != null || !drawerHolder.itemName4.getText().toString().isEmpty()) {
                // With imageUrl still null, imageUrl.toString() throws a NullPointerException, and
                // the catch turns that into the fallback demo image URL.
                if (imageSelected == false) {
                    try {
                        imageUris[0] = Uri.parse(imageUrl.toString());
                    } catch (Exception e) {
                        imageUris[0] = Uri.parse("http://app-qa.example/uploads/demo.png");
                    }
                }
            }


            String imagecheck=imageUris[0].toString();
            imagePathSegments=imagecheck.split("/");
            String demoimg="demo.png";
            Log.d("image split check",imagePathSegments[4]);

            SharedPreferences sharedPrefForFBDetail = context.getSharedPreferences(
                    "SHARED_PREF_DATA", Context.MODE_PRIVATE);

            // A non-empty stored detail marks a Facebook login. When it is empty, the picture URI
            // is loaded as it is.
            String fbResponse = sharedPrefForFBDetail.getString("SHARED_PREF_DETAIL", "");

            if (fbResponse.equals("") || fbResponse.isEmpty() || fbResponse == null ) {
                com.squareup.picasso.Picasso
                        .with(context)
                        .load(imageUris[0])
                        .into(drawerHolder.profileIcon);
            }else{

                // A Facebook login still on the demo picture shows the Graph picture of the
                // current profile instead, scaled to fill the icon.
                if (imagePathSegments[4].equals(demoimg)){
                    // Default picture: use the Facebook profile picture instead

                    Profile profile = Profile.a();
                    // facebookPicUrl is a field, so when Profile.a() returns null, the URL from an
                    // earlier call is reused.
                    if (profile != null) {

                        try {
                            facebookPicUrl = new URL("https://graph.facebook.com/" + profile.c() + "/picture");

                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }

                    com.squareup.picasso.Picasso
                            .with(context)
                            .load(String.valueOf(facebookPicUrl))
                            .fit()
                            .centerCrop()
                            .into(drawerHolder.profileIcon);

                }else{

                    com.squareup.picasso.Picasso
                            .with(context)
                            .load(imageUris[0])
                            .into(drawerHolder.profileIcon);
                }


            }


            // Tapping the picture opens a chooser for an image. Request code 100 is the value
            // handleActivityResult checks for, so the two must stay equal.
            drawerHolder.profileIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    System.out.println("....");

                    final Activity SS=(Activity)context;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    SS.startActivityForResult(Intent.createChooser(intent,context.getResources().getString(R.string.choose_profile_pic)), 100);

                }
            });

        } else if((drawerHolder.title.getText().equals("ACTIVITY")) || (drawerHolder.title.getText().equals("ACTIVITY")) ||
                (drawerHolder.title.getText().equals("ACTIVITY")) || (drawerHolder.title.getText().equals("ACTIVITY"))){
            // The activity row gives its badge text the points shape and bold font, and hides the
            // header layout.
            drawerHolder.loginText.setBackgroundResource(R.drawable.drwawer_mypoints_shape);
            drawerHolder.loginText.setTypeface(tfBold);
            drawerHolder.itemLayout.setVisibility(View.GONE);


        }else if((drawerHolder.title.getText().equals("REWARDS")) || (drawerHolder.title.getText().equals("CANJEAR PREMIOS")) ||
                (drawerHolder.title.getText().equals("SACAR RECOMPENSAS")) || (drawerHolder.title.getText().equals("ВЫВЕСТИ ВОЗНАГРАЖДЕНИЯ"))){
            // This and the following named rows only hide the header layout, so they show as plain
            // entries.
            drawerHolder.itemLayout.setVisibility(View.GONE);

        }else if((drawerHolder.title.getText().equals("MY PROFILE")) || (drawerHolder.title.getText().equals("MI PERFIL")) ||
                (drawerHolder.title.getText().equals("MEU PERFIL")) || (drawerHolder.title.getText().equals("МОЙ ПРОФИЛЬ"))){
            drawerHolder.itemLayout.setVisibility(View.GONE);
        }
        else if((drawerHolder.title.getText().equals("GAMES CENTER"))){
            // In GAMES CENTER, G is index 0 and the space is index 5, so CENTER runs from 6 to the
            // exclusive end 12. That word gets the accent colour and GAMES keeps the default.
            String part =  drawerHolder.title.getText().toString();
            String[] words=part.split("\\s+");
            Spannable wordtoSpan = new SpannableString(part);


            int color = getContext().getResources().getColor(R.color.gemscenter);
                wordtoSpan.setSpan(new ForegroundColorSpan(color), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            drawerHolder.title.setText(wordtoSpan);
            drawerHolder.title.setTypeface(tfexBold);

            drawerHolder.itemLayout.setVisibility(View.GONE);


        }else if((drawerHolder.title.getText().equals("CENTRO DE JUEGOS"))){
            String part =  drawerHolder.title.getText().toString();
            Spannable wordtoSpan = new SpannableString(part);


                // In CENTRO DE JUEGOS, the span from 7 to 9 covers DE, and the span from 10 to 16
                // covers JUEGOS up to the string's full length.
                wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gemscenter)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gemscenter)), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            drawerHolder.title.setText(wordtoSpan);
            drawerHolder.title.setTypeface(tfexBold);

            drawerHolder.itemLayout.setVisibility(View.GONE);


        }else if((drawerHolder.title.getText().equals("CENTRO DE JOGOS"))){
            String part =  drawerHolder.title.getText().toString();
            Spannable wordtoSpan = new SpannableString(part);


            // The layout matches the Spanish title, but JOGOS is one letter shorter than JUEGOS,
            // so the second span ends at 15.
            wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gemscenter)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gemscenter)), 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            drawerHolder.title.setText(wordtoSpan);
            drawerHolder.title.setTypeface(tfexBold);

            drawerHolder.itemLayout.setVisibility(View.GONE);


        }else if((drawerHolder.title.getText().equals("Игровой центр"))){
            String part =  drawerHolder.title.getText().toString();
            Spannable wordtoSpan = new SpannableString(part);


            // The first word has seven letters followed by a space, so центр starts at 8 and the
            // span ends at the string length, 13.
            wordtoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gemscenter)), 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            drawerHolder.title.setText(wordtoSpan);
            drawerHolder.title.setTypeface(tfexBold);

            drawerHolder.itemLayout.setVisibility(View.GONE);


        }
        else if((drawerHolder.title.getText().equals("OFFERS")) || (drawerHolder.title.getText().equals("OFERTAS")) ||
                (drawerHolder.title.getText().equals("DESCUBRA O APLICATIVO")) || (drawerHolder.title.getText().equals("ОТКРЫТИЕ ПРИЛОЖЕНИЯ"))){
            drawerHolder.itemLayout.setVisibility(View.GONE);

        }else if((drawerHolder.title.getText().equals("HELP")) || (drawerHolder.title.getText().equals("AYUDA")) ||
                (drawerHolder.title.getText().equals("AJUDA")) || (drawerHolder.title.getText().equals("ПОМОЩЬ"))){

            drawerHolder.itemLayout.setVisibility(View.GONE);

        }else if((drawerHolder.title.getText().equals("SHARE")) || (drawerHolder.title.getText().equals("COMPARTIR")) ||
                (drawerHolder.title.getText().equals("PARTILHAR")) || (drawerHolder.title.getText().equals("ПОДЕЛИТЬСЯ"))){
            drawerHolder.itemLayout.setVisibility(View.GONE);
        }else if((drawerHolder.title.getText().equals("GO TO FACEBOOK")) || (drawerHolder.title.getText().equals("IR A FACEBOOK")) ||
                (drawerHolder.title.getText().equals("IR PARA O FACEBOOK")) || (drawerHolder.title.getText().equals("ВОЙТИ В FACEBOOK"))){
            drawerHolder.itemLayout.setVisibility(View.GONE);
        }
        else if((drawerHolder.title.getText().equals("WATCH")) || (drawerHolder.title.getText().equals("IR A FACEBOOK")) ||
                (drawerHolder.title.getText().equals("IR PARA O FACEBOOK")) || (drawerHolder.title.getText().equals("ВОЙТИ В FACEBOOK"))){
            drawerHolder.itemLayout.setVisibility(View.GONE);
        }



        // The view was updated in place, so a recycled row now carries the new item's text and
        // colours.
        return view;
    }
    /**
     * Acts only on request code 100 with RESULT_OK, which is the result of the chooser started
     * from the profile picture. Other results and cancellations are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {


            // The picked URI is kept in a field because the upload task reads it on its background
            // thread.
            selectedImageUri = data.getData();
            try {
                // The size is read from the picked file itself, without decoding it. The upload
                // sends selectedImageUri.
                long imageSize = getImageSize(selectedImageUri);
                System.out.println("ikkk" + selectedImageUri);

                // The limit applies to the picked file's size in bytes. Example: a 1,200,000
                // byte file is rejected.

                if (imageSize > 1000000){
                    System.out.println("file chk"+imageSize);
                    Toast.makeText(context,context.getResources().getString(R.string.pic_uploadedsizemax),Toast.LENGTH_LONG).show();

                }else {

                    // Only files within the limit change the shown picture and start the upload.
                    // Setting imageSelected keeps getView from restoring the server URL on the
                    // next redraw.
                    imageUris[0] = selectedImageUri;
                    uploadProfilePicture();
                    imageSelected = true;
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts bytes by reading the whole stream in 8192-byte chunks, so the cost grows with file
     * size. A null stream from the resolver becomes an IOException, and finally closes the stream
     * even if a read fails.
     */
    private long getImageSize(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
            }
            return total;
        } finally {
            in.close();
        }
    }

    /**
     * Uploads selectedImageUri on a background thread. A non-cancelable spinner is shown before
     * the request and stays until the result is handled on the main thread.
     */
    private void uploadProfilePicture() {
        new AsyncTask<Void, Void, String>() {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();

            }

            @Override
            protected String doInBackground(Void... params) {

                try {

                    System.out.println("image2" + selectedBitmap);
                    loginPrefs = context.getSharedPreferences("login_check",
                            Context.MODE_PRIVATE);
                    prefsEditor = loginPrefs.edit();
                    // Authorization defaults to an empty string when no login has stored a value.
                    String authenticationKey = loginPrefs.getString("Authorization", "");


                    SharedPreferences sharedPrefForFBDetail = context.getSharedPreferences(
                            "SHARED_PREF_DATA", Context.MODE_PRIVATE);

                    String fbResponse = sharedPrefForFBDetail.getString("SHARED_PREF_DETAIL", "");

                    String emailId = loginPrefs.getString("email", "");

                    System.out.println(".......");
                    // The body is kept in serverResponse so that onPostExecute can read its
                    // message on failure. The status comes separately, from the static
                    // lastResponseCode.
                    serverResponse = NordatoApi.uploadProfilePhoto(context, authenticationKey, selectedImageUri, fbResponse);
                    System.out.println("***");
                    resultStatus = NordatoApi.lastResponseCode;

                    // On a 200, the cached user profile JSON in login_check is replaced with the
                    // one the server returned. The status then becomes TRUE, which tells
                    // onPostExecute which toast to show.
                    if (resultStatus.equalsIgnoreCase("200")) {
                        System.out.println("res" + serverResponse);
                        String userprofile = JsonUtils.getJsonString(serverResponse, ResponseKeys.USER_PROFILE);
                        prefsEditor.remove(ResponseKeys.USER_PROFILE);
                        prefsEditor.putString(ResponseKeys.USER_PROFILE, userprofile);
                        prefsEditor.commit();

                        resultStatus = "TRUE";
                    } else
                        resultStatus = "FALSE";
                } catch (Exception ex) {
                    // Any exception, including one from a null status in the comparison above, is
                    // reported as FALSE.
                    resultStatus = "FALSE";
                    ex.printStackTrace();
                }

                return resultStatus;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed before either toast, so the spinner ends with the task.
                progressDialog.dismiss();
                if (result.equals("TRUE")) {
                    Toast.makeText(context,context.getResources().getString(R.string.pic_uploaded),Toast.LENGTH_LONG).show();
                } else {
                    // On failure, the toast shows the server's message field, read from the last
                    // response body.
                    String msg = JsonUtils.getJsonString(serverResponse, ResponseKeys.MESSAGE);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                }
            }

            ;
        }.execute(null, null, null);
    }

    /**
     * Caches the child views of one row so that recycled rows are refilled without repeated
     * lookups. It is stored as the row view's tag.
     */
    private static class DrawerViewHolder {
        TextView title;
        TextView subtitle;
        TextView itemName1;
        TextView itemName2;
        TextView itemName3;
        TextView itemName4;
        ImageView iconView;
        ImageView profileIcon;
        ImageView iconView2;
        TextView loginText;
        View dividerView;
        View dividerView2;
        LinearLayout colorLayout;
        LinearLayout itemLayout;
    }

}
