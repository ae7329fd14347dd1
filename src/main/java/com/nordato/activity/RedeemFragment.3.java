package com.nordato.activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.uento.R;

// Works out which reward stars are still available for each gift card type and denomination,
// and sets up the click handling for individual reward stars.
public class RedeemFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    SharedPreferences appPrefs;

    public static boolean userVerified = false;
    SharedPreferences.Editor prefsEditor2;
    String message;
    Dialog dialog;

    /**
     * Marks the star of the saved goal as chosen, but only when that goal belongs to goaltype and
     * the user has fewer points than its denomination. At most one star changes per call, because
     * the denomination can match only one tier. Stars are never cleared or turned back on here.
     * Needs dialog set and the fragment attached to an activity, or the lookups below fail with a
     * NullPointerException.
     */
    public void updateRewardImages (float userPoints, String goaltype){
        appPrefs = getActivity().getSharedPreferences("MyPrefe",
                getActivity().MODE_PRIVATE);
        // "null" is a literal string default, so a missing key and a stored "null" behave the
        // same, and no star is touched until a goal has been saved.
        String goals = appPrefs.getString("goals","null");
        // All five views are looked up even though some card types use only three or four of them.
        // A type with fewer tiers leaves the remaining views unchanged.
        ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
        ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
        ImageView image3 = (ImageView) dialog.findViewById(R.id.image3);
        ImageView image4 = (ImageView) dialog.findViewById(R.id.image4);
        ImageView image5 = (ImageView) dialog.findViewById(R.id.image5);
        if(!goals.equals("null")){
            // saved goal has the form "<cardtype>-<denomination>"
            String parts[] = goals.split("-");
            System.out.println("parts" +parts);
            // A saved value with no "-" leaves parts with one element, so reading parts[1] throws
            // ArrayIndexOutOfBoundsException.
            String cardtype = parts[0];
            System.out.println("cardtype" +cardtype);
            String denomination  =parts[1];
            System.out.println("denomination" +denomination);
            // The denomination is parsed only inside a branch that matches goaltype, so an unknown
            // goaltype returns without parsing. A non-numeric denomination throws
            // NumberFormatException in any matching branch.
            if(goaltype.equals("paypal")) {
                System.out.println("inside paypal");
                int denominationValue = Integer.parseInt(denomination);
                // The cardtype check keeps a goal saved for another card type from changing this
                // type's stars. The points test is strict: with goal "paypal-250", 249 points
                // fills image1 but 250 points leaves it unchanged.
                if((cardtype.equals("paypal")) && userPoints < 250 && denominationValue == 250){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints <  500 && denominationValue == 500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("paypal")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("facebookcard")) {
                System.out.println("inside facebookcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("facebookcard")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints <  2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("facebookcard")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("prepaidvisa")) {
                System.out.println("inside prepaid");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("prepaidvisa")) &&  userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("prepaidvisa")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonus")) {
                System.out.println("inside amazon usa");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonus")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonus")) && userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonca")) {
                System.out.println("inside amazon canada");
                int denominationValue = Integer.parseInt(denomination);
                // In the amazonca, amazonuk, amazonfr, amazonit, amazonge and amazonsp branches
                // the tiers start at image2, so image1 is never changed for those types. For
                // example, goal "amazonuk-2000" with 1500 points fills and disables image3.
                if((cardtype.equals("amazonca")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 1500 && denominationValue == 1500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 2500 && denominationValue == 2500){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonca")) && userPoints < 5000 && denominationValue == 5000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonuk")) {
                System.out.println("inside amazonuk");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonuk")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 2500 && denominationValue == 2500){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonuk")) && userPoints < 5000 && denominationValue == 5000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonfr")) {
                System.out.println("inside amazonfrance");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonfr")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonfr")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonit")) {
                System.out.println("inside amazon italy");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonit")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonit")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonge")) {
                System.out.println("inside amazon germany");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonge")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonge")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("amazonsp")) {
                System.out.println("inside amazonspain");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("amazonsp")) && userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("amazonsp")) && userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }

            else if(goaltype.equals("bestbuy")) {
                System.out.println("inside bestbuy");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("bestbuy")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("bestbuy")) &&  userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("googleplay")) {
                System.out.println("inside goggle play");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("googleplay")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                // googleplay and steamcard are the only types here that use all five slots.
                if((cardtype.equals("googleplay")) &&  userPoints < 1500 && denominationValue == 1500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 2500 && denominationValue == 2500){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("googleplay")) &&  userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }
            else if(goaltype.equals("playstation")) {
                System.out.println("inside playstation store");
                int denominationValue = Integer.parseInt(denomination);
                // Only three tiers exist for playstation, so image4 and image5 are never changed
                // for it.
                if((cardtype.equals("playstation")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("playstation")) &&  userPoints < 2000 && denominationValue == 2000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("playstation")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
            }
            else if(goaltype.equals("steamcard")) {
                System.out.println("inside steamcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("steamcard")) && userPoints < 500 && denominationValue == 500){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 1000 && denominationValue == 1000){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 2000 && denominationValue == 2000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 5000 && denominationValue == 5000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
                if((cardtype.equals("steamcard")) &&  userPoints < 10000 && denominationValue == 10000){
                    image5.setImageResource(R.drawable.ic_rating_star);
                    image5.setEnabled(false);
                }
            }


            else if(goaltype.equals("targetcard")) {
                System.out.println("inside targetcard");
                int denominationValue = Integer.parseInt(denomination);
                if((cardtype.equals("targetcard")) && userPoints < 1000 && denominationValue == 1000){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
                if((cardtype.equals("targetcard")) &&  userPoints < 10000 && denominationValue == 10000){
                    image4.setImageResource(R.drawable.ic_rating_star);
                    image4.setEnabled(false);
                }
            }
            else if(goaltype.equals("xboxlive")) {
                System.out.println("inside xboxlive");
                int denominationValue = Integer.parseInt(denomination);
                // xboxlive also has three tiers, and its lowest one is 1500 on image1. A goal of
                // "xboxlive-1000" therefore changes nothing.
                if((cardtype.equals("xboxlive")) &&  userPoints < 1500 && denominationValue == 1500){
                    image1.setImageResource(R.drawable.ic_rating_star);
                    image1.setEnabled(false);
                }
                if((cardtype.equals("xboxlive")) &&  userPoints < 2500 && denominationValue == 2500){
                    image2.setImageResource(R.drawable.ic_rating_star);
                    image2.setEnabled(false);
                }
                if((cardtype.equals("xboxlive")) &&  userPoints < 5000 && denominationValue == 5000){
                    image3.setImageResource(R.drawable.ic_rating_star);
                    image3.setEnabled(false);
                }
            }

        }
    }

    /**
     * Sets the look and click behaviour of one star for a tier costing gitcardPoint. The threshold
     * is inclusive: 1000 points against a 1000 tier gives the green star, which matches the strict
     * "below" test in updateRewardImages. A float such as 999.5 counts as below 1000.
     */
    public void setupRewardItem(final float userPoints, final int gitcardPoint,
                                final ImageView image, final String goaltype) {
        System.out.println("bot msx chk333"+ gitcardPoint);
        appPrefs = getActivity().getSharedPreferences("MyPrefe",
                getActivity().MODE_PRIVATE);
        // The editor is kept in a field, and the click listener reads that field when the click
        // happens, not when the listener is made. A later call therefore replaces the editor a
        // pending listener will use. All of these editors come from the same "MyPrefe" file.
        prefsEditor2 = appPrefs.edit();
        // Each call replaces any click listener the view already had, so calling this again for
        // the same view after the points change switches the behaviour.
        if (userPoints >= gitcardPoint) {
            image.setImageResource(R.drawable.ic_rating_star_grn);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reachable tier only shows a message. It never changes the saved goal or
                    // the star.
                    Toast.makeText(getActivity(), "You already have enough points to claim this reward.",
                            Toast.LENGTH_LONG).show();
                    System.out.println("click gft");
                }
            });
        } else {
            image.setImageResource(R.drawable.ic_rating_star_off);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //makes the click change the icon and saves the chosen goal
                    updateRewardStars(userPoints, goaltype);
                    image.setImageResource(R.drawable.ic_rating_star);
                    // Disabling the view stops it from handling further clicks, so the same goal
                    // is not written a second time from this star.
                    image.setEnabled(false);
                    // Stored as "<goaltype>-<points>", the format updateRewardImages splits on
                    // "-". For example, goaltype "steamcard" with 2000 stores "steamcard-2000",
                    // which that method reads back as card type "steamcard" and denomination 2000.
                    prefsEditor2.putString("goals", goaltype + "-" + gitcardPoint);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a read of "goals" right after this already sees the new
                    // value.
                    prefsEditor2.apply();
                }
            });
        }
    }
}
