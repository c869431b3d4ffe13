/*
 * Parses a search query into a SearchConditionData and turns one back into the labels of the
 * filter tabs. search2searchs splits the query on "&" and each pair at its first "=". searchToText
 * reads the conditions and puts the given title on the tab of each one that is present.
 */
package com.zalneno.luxurycars.util;

import com.zalneno.luxurycars.entity.SearchConditionData;
import com.zalneno.luxurycars.entity.SearchTextData;

/**
 * Car searches written as the server sends them: "key=value" pairs joined by "&", the keys brand,
 * series, price, type, order and word, and isTejia, isPxCar and newWindow set to true; other keys
 * are left aside. Example: "type=1&order=2".
 */
public class SearchUtils {

    public static SearchConditionData search2searchs(String url) {
        SearchConditionData data = new SearchConditionData();
        for (String pair : url.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=" is a key whose value is "". Values are kept as written, with no
            // URL decoding, and a key given twice keeps its last value.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            switch (key) {
                case "brand":
                    data.setBrand(value);
                    break;
                case "series":
                    data.setSeries(value);
                    break;
                case "price":
                    data.setPrice(value);
                    break;
                case "type":
                    data.setType(value);
                    break;
                case "order":
                    data.setOrder(value);
                    break;
                case "word":
                    data.setWord(value);
                    break;
                case "isTejia":
                    // The flags are true only for exactly "true"; "1" or "TRUE" set them to false.
                    data.setTejia("true".equals(value));
                    break;
                case "isPxCar":
                    data.setPxCar("true".equals(value));
                    break;
                case "newWindow":
                    data.setNewWindow("true".equals(value));
                    break;
                default:
                    break;
            }
        }
        return data;
    }

    /** The tab labels for the search: the title labels each condition that it sets. */
    public static SearchTextData searchToText(SearchConditionData data, String title) {
        SearchTextData text = new SearchTextData();
        // Brand and series share one tab. For "type=1&order=2", with the getters of unset
        // conditions returning null, only the type and order labels get the title.
        if (data.getBrand() != null || data.getSeries() != null) {
            text.setBrandText(title);
        }
        if (data.getPrice() != null) {
            text.setPriceText(title);
        }
        if (data.getType() != null) {
            text.setTypeText(title);
        }
        if (data.getOrder() != null) {
            text.setOrderText(title);
        }
        return text;
    }
}
