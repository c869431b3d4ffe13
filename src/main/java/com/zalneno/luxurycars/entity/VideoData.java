/*
 * Holds the video list, reached through getData().getShipin(). VideoListAdapter relies on every
 * level of that path being present.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getShipinCarListV2: {"Data": {"Shipin": [...]}}, each a car's video.
 */
public class VideoData {
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data {
        private List<Shipin> Shipin;

        public List<Shipin> getShipin() {
            return Shipin;
        }

        /**
         * Shipin ties a video to its car by CarID, which is how a tap finds the car's detail
         * screen.
         */
        public static class Shipin {
            private int CarID;
            private String Image;
            private String ShipinUrl;
            private Share Share;

            public int getCarID() {
                return CarID;
            }

            public String getImage() {
                return Image;
            }

            public String getShipinUrl() {
                return ShipinUrl;
            }

            public Share getShare() {
                return Share;
            }

            /**
             * Share is read only for the title shown under each video.
             */
            public static class Share {
                private String Title;

                public String getTitle() {
                    return Title;
                }
            }
        }
    }
}
