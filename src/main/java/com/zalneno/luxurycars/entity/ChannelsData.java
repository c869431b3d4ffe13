/*
 * Holds the channel reply, which is Serializable so that it can travel inside an Intent or Bundle.
 * Java serialization reaches every nested object, which is why Default and Ad are Serializable
 * too.
 */
package com.zalneno.luxurycars.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The Data of getAllChannel: the default channels, the first of which carries the home carousel's ads.
 * Serializable, since the home tab hands it on to the headline list.
 */
public class ChannelsData implements Serializable {
    /**
     * Only the first channel is read for the carousel. The others simply come along with the
     * object when it is handed on.
     */
    private List<Default> Default;

    public List<Default> getDefault() {
        return Default;
    }

    /**
     * This must stay Serializable, because a nested class that is not would make serializing the
     * whole ChannelsData fail.
     */
    public static class Default implements Serializable {
        private List<Ad> Ad;

        public List<Ad> getAd() {
            return Ad;
        }

        /**
         * Type says what a tap opens: "news" and "car" the item of ID; "pinpai", "chexi", "jiage" and
         * "leixing" a car search given by ParaUrl, labelled Title.
         */
        public static class Ad implements Serializable {
            /**
             * ID is used only by the "news" and "car" types. The search types use ParaUrl and
             * Title instead.
             */
            private int ID;
            private String ImageUrl;
            private String Type;
            private String Title;
            /**
             * ParaUrl holds search parameters, in the same form as the Url fields that other
             * replies send.
             */
            private String ParaUrl;

            public int getID() {
                return ID;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public String getType() {
                return Type;
            }

            public String getTitle() {
                return Title;
            }

            public String getParaUrl() {
                return ParaUrl;
            }
        }
    }
}
