/*
 * Holds the brand list of getBrandList, one Data per brand. The fields carry the reply's key
 * names, capital letters included. Letter is the index letter a brand is listed under.
 */
package com.zalneno.luxurycars.entity;

import java.util.List;

/**
 * The reply of getBrandList. Introduction "H" puts a brand on the hot floors, "L" in the letter list.
 */
public class BrandData {
    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    /**
     * Only Name and Letter have setters, so they are the only values that can be changed after the
     * reply has been read.
     */
    public static class Data {
        private int ID;
        private String Name;
        private String Letter;
        private String Image;
        private String Introduction;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getLetter() {
            return Letter;
        }

        public void setLetter(String Letter) {
            this.Letter = Letter;
        }

        public String getImage() {
            return Image;
        }

        public String getIntroduction() {
            return Introduction;
        }
    }
}
