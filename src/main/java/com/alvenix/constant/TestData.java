/*
 * Builds fixed lists of sample records in memory, for screens that need data without a server.
 * Each method returns a new ArrayList of newly created InfoData or CarData objects, so callers may
 * modify the result. The values within a list vary only through the loop index.
 */
package com.alvenix.constant;

import com.alvenix.data.CarData;
import com.alvenix.data.InfoData;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    /**
     * Builds ten items whose type cycles 0, 1, 2, 0, … through i % 3. This gives four items of
     * type 0 and three each of types 1 and 2.
     */
    public static List<InfoData> getTenTestData() {
        List<InfoData> infoDatas = new ArrayList<InfoData>();
        for (int i = 0; i < 10; i++) {
            InfoData infoData = new InfoData();
            infoData.setContent("content");
            infoData.setMoney("￥20W");
            infoData.setName("北京现代");
            infoData.setOnePic("http://pic6.nipic.com/20100330/4592428_113348099353_2.jpg");
            infoData.setThreePic("http://pic1.nipic.com/2008-09-19/200891903253318_2.jpg");
            infoData.setTime("2015-12-03");
            infoData.setTitle("新车上市，速度抢购。");
            infoData.setTwoPic("http://img1.imgtn.bdimg.com/it/u=236510054,4126083315&fm=21&gp=0.jpg");
            infoData.setType(i % 3);
            // Only the first item (i = 0) is marked as not a video; the other nine are videos.
            infoData.setVideo(i == 0 ? false : true);
            infoDatas.add(infoData);
        }
        return infoDatas;
    }


    /**
     * Builds the same records as getTenTestData, except that every item is marked as a video.
     */
    public static List<InfoData> getTenVideoTestData() {
        List<InfoData> infoDatas = new ArrayList<InfoData>();
        for (int i = 0; i < 10; i++) {
            InfoData infoData = new InfoData();
            infoData.setContent("content");
            infoData.setMoney("￥20W");
            infoData.setName("北京现代");
            infoData.setOnePic("http://pic6.nipic.com/20100330/4592428_113348099353_2.jpg");
            infoData.setThreePic("http://pic1.nipic.com/2008-09-19/200891903253318_2.jpg");
            infoData.setTime("2015-12-03");
            infoData.setTitle("新车上市，速度抢购。");
            infoData.setTwoPic("http://img1.imgtn.bdimg.com/it/u=236510054,4126083315&fm=21&gp=0.jpg");
            infoData.setType(i % 3);
            infoData.setVideo(true);
            infoDatas.add(infoData);
        }
        return infoDatas;
    }


    public static List<InfoData> getTenCarTestData() {
        List<InfoData> infoDatas = new ArrayList<InfoData>();
        for (int i = 0; i < 10; i++) {
            InfoData infoData = new InfoData();
            infoData.setContent("content");
            infoData.setMoney("￥20W");
            infoData.setName("北京现代");
            infoData.setOnePic("http://pic6.nipic.com/20100330/4592428_113348099353_2.jpg");
            infoData.setThreePic("http://pic1.nipic.com/2008-09-19/200891903253318_2.jpg");
            infoData.setTime("2015-12-03");
            infoData.setTitle("新车上市，速度抢购。");
            infoData.setTwoPic("http://img1.imgtn.bdimg.com/it/u=236510054,4126083315&fm=21&gp=0.jpg");
            // Type is fixed at 2, and status cycles through 0, 1, 2 instead. The list therefore
            // holds four items of status 0 and three each of statuses 1 and 2.
            infoData.setType(2);
            infoData.setStatus(i % 3);
            infoData.setVideo(true);
            infoDatas.add(infoData);
        }
        return infoDatas;
    }


    public static List<CarData> getTenCarData() {
        List<CarData> carDatas = new ArrayList<CarData>();
        // Produces four cars, Name0 through Name3, with the index appended to most text fields.
        for (int i = 0; i < 4; i++) {
            CarData carData = new CarData();
            carData.setActualSpeed("100km/h");
            // Integer arithmetic runs first and the result is then turned into a string: i = 0
            // gives "3000" and i = 3 gives "3009".
            carData.setCountryMoney((i + 1000) * 3 + "");
            carData.setEngine("Engine" + i);
            carData.setLevel("Level" + i);
            carData.setMaxSpeed("100km/h");
            carData.setName("Name" + i);
            carData.setOfficialSpeed("100km/h");
            carData.setProduce("Produce" + i);
            carData.setRirmMoney("RirmMoney" + i);
            carData.setStructure("structure" + i);
            carData.setTransmission("transmission" + i);
            carData.setVolume("volume" + i);
            carDatas.add(carData);
        }
        return carDatas;
    }


    /**
     * Builds ten identical records, all of type 2 and status 0, with longer content, money and
     * title text than the other builders. Nothing here depends on i.
     */
    public static List<InfoData> getTenCarTestDataPrice() {
        List<InfoData> infoDatas = new ArrayList<InfoData>();
        for (int i = 0; i < 10; i++) {
            InfoData infoData = new InfoData();
            infoData.setContent("2015年12月上牌，200000公里");
            infoData.setMoney("可议价  ￥20W");
            infoData.setName("北京现代");
            infoData.setOnePic("http://pic6.nipic.com/20100330/4592428_113348099353_2.jpg");
            infoData.setThreePic("http://pic1.nipic.com/2008-09-19/200891903253318_2.jpg");
            infoData.setTime("2015-12-03");
            infoData.setTitle("2015款 揽胜 汽油版 4.4");
            infoData.setTwoPic("http://img1.imgtn.bdimg.com/it/u=236510054,4126083315&fm=21&gp=0.jpg");
            infoData.setType(2);
            infoData.setStatus(0);
            infoData.setVideo(true);
            infoDatas.add(infoData);
        }
        return infoDatas;
    }
}
