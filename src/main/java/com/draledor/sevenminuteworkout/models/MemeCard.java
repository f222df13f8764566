/*
 * Loads motivational meme cards from a bundled JSON resource into one lazily built shared list,
 * then picks one card at a time for the user's current motivation level. getSharedInstance parses
 * each JSON entry into a card whose id is its position in that list. getMemesForLevel collects the
 * ids that match the floored level or the wildcard level. selectMemeCard draws a random candidate
 * that is not yet in the stored used-id list, records it through LocalStorage and resolves it with
 * cardById. The lookup methods read the shared list, so they give the same result whichever
 * instance they are called on.
 */
package com.draledor.sevenminuteworkout.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Random;

public class MemeCard {

    private static MemeCard sharedInstance;
    /**
     * Filled only on the shared instance; the cards built for each JSON entry leave it null.
     */
    private ArrayList<MemeCard> memes;

    /**
     * Gson target for one JSON entry, so the field names must match the JSON keys exactly: COPY
     * becomes the title, URL the article link, SUBSCRIPT the subscript and LEVEL the levels.
     */
    class ImportMeme {
        String COPY;
        int[] LEVEL;
        String URL;
        String SUBSCRIPT;

    }

    public void setLevels(int[] levels) {
        this.levels = levels;
    }

    public int[] getLevels() {
        return this.levels;
    }

    // A card with this level is shown at every motivation level.
    private final int WILDCARD_LEVEL = 5;

    int memeId;
    String title;
    String articleUrl;
    String subscript;
    int[] levels;


    public MemeCard() {
    }

    public static MemeCard getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MemeCard();
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();

            String json = LocalStorage.loadResource(R.raw.memecard);
            JsonArray jMemeCards = jsonParser.parse(json).getAsJsonArray();
            sharedInstance.memes = new ArrayList<>();
            for (JsonElement mCard : jMemeCards) {
                ImportMeme m = gson.fromJson(mCard, ImportMeme.class);
                MemeCard c = new MemeCard();
                c.setTitle(m.COPY);
                c.setArticleUrl(m.URL);
                c.setSubscript(m.SUBSCRIPT);
                c.setLevels(m.LEVEL);
                // Ids follow load order, so the first entry gets 0 and the next gets 1, which is
                // what cardById matches against.
                c.memeId = sharedInstance.memes.size();
                sharedInstance.memes.add(c);
            }

        }
        return sharedInstance;
    }

    private boolean intArrayContains(ArrayList<Integer> array, int key) {
        for (int value : array) {
            if (value == key) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Integer> getMemesForLevel(float level) {
        // For example, 2.7 becomes 2, so a card matches if any of its levels is 2 or the wildcard
        // 5.
        int intLevel = (int) Math.floor(level);

        ArrayList<Integer> levelMemes = new ArrayList<>();
        for (MemeCard m : getSharedInstance().memes) {
            // A card that lists both the floored level and the wildcard is added once per match,
            // so its id can appear twice.
            for (int i : m.getLevels()) {
                if (i == intLevel || i == WILDCARD_LEVEL) {
                    levelMemes.add(m.getMemeId());
                }
            }
        }
        return levelMemes;
    }



    public MemeCard selectMemeCard() {
        ArrayList<Integer> usedMemes = LocalStorage.getInstance(null).getUsedMemes();
        ArrayList<Integer> mForLevel = getMemesForLevel(LocalStorage.getInstance(null).getMotivationLevel());

        // With no candidates for the level, the method returns null without touching the used
        // list.
        if (mForLevel.size() >= 1) {

            // The used list is reset once every candidate for the current level has been used.
            if (usedMemes.containsAll(mForLevel)) {
                // Ids for other levels are dropped as well, because the whole list is replaced
                // before it is saved.
                usedMemes = new ArrayList<Integer>();
            }

            Random r = new Random();
            // Starts at a random index and probes forward with wrap-around; for candidates [4, 7,
            // 9], used [7] and start 1, 7 is used, i moves to 2, and 9 is free and is picked.
            int start = r.nextInt(mForLevel.size());

            int i = start;
            while (intArrayContains(usedMemes, mForLevel.get(i))) {
                // cycle through unused and randoms untill you find unused or fail.
                i++;
                if (i >= mForLevel.size()) i = 0;
                // Coming back to start means every candidate is used, so null is returned.
                if (i == start) return null;
            }
            usedMemes.add(mForLevel.get(i));
            // Saved before returning, so the next call treats this card as used.
            LocalStorage.getInstance(null).setUsedMemes(usedMemes);
            return getSharedInstance().cardById(mForLevel.get(i));


        }
        return null;
    }

    /**
     * Linear scan that returns null for an id outside 0 to size minus one.
     */
    public MemeCard cardById(int id) {
        for (MemeCard c : getSharedInstance().memes) {
            if (c.memeId == id) return c;
        }
        return null;
    }

    public int getMemeId() { return this.memeId; }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subScript) {
        this.subscript = subScript;
    }
}
