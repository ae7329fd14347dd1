/*
 * Holds one gift card: its description, image URL and the list of reward options it offers, plus a
 * toString for logging.
 */
package com.nordato.activity;

import java.util.ArrayList;

public class GiftCardData {

    String description;
    String imageUrl;
    ArrayList<GiftCardsRewardData> rewards;

    public GiftCardData(String description, String image_url, ArrayList<GiftCardsRewardData> rewards) {
        this.description = description;
        this.imageUrl = image_url;
        // Stores the caller's list reference, so later changes to that list show through
        // getRewards.
        this.rewards = rewards;
    }


    public String getDescription() {
        return description;
    }

    public ArrayList<GiftCardsRewardData> getRewards() {
        return rewards;
    }

    @Override
    public String toString() {
        return "GiftCardData{" +
                "description='" + description + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", rewards=" + rewards +
                '}';
    }
}
