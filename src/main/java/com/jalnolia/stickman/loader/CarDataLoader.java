/*
 * Builds three static tables of vehicle data from CSV files. loadData first fills carDatas from
 * the car file, grouped by car and then by level. It then calls loadPoses and loadConfig, so all
 * three maps are rebuilt together, and each file is closed before the next one is opened. carDatas
 * is keyed by the CSV CarId minus one. poseDatas and carconfigs are keyed by car name.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.csvreader.CsvReader;

import java.io.IOException;

public class CarDataLoader {
    /**
     * The stats for one car at one upgrade level. cost holds the Cost1, Cost2 and Cost3 columns in
     * that order.
     */
    public static class CarData {
        public int carId;
        public int level;
        public int speedUp;
        public float turn;
        public int[] cost = new int[3];
        public int fuel;
    }

    /**
     * Physics settings for one named car. A column left blank in the CSV leaves its field at 0.
     */
    public static class CarConfig {
        public String name;
        public float weight;
        public float broken;
        public float force;
    }

    /**
     * Maps zero-based car id to a map from level to CarData.
     */
    public static ArrayMap<Integer, ArrayMap<Integer, CarData>> carDatas;
    public static ArrayMap<String, CarConfig> carconfigs;
    /**
     * Maps car name to a map from pose name to position.
     */
    public static ArrayMap<String, ArrayMap<String, Integer>> poseDatas;

    public static void loadData() {
        carDatas = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("Car Data.csv").reader());

        try {
            reader.readHeaders();

            while (reader.readRecord()) {
                String data = reader.get("CarId");
                if (data != null && !data.equals("")) {
                    try {
                        int count = Integer.parseInt(data);
                        CarData carData = new CarData();
                        // The CSV id is shifted down by one, so CarId 1 is stored under key 0.
                        carData.carId = Integer.parseInt(reader.get("CarId"))-1;
                        carData.level = Integer.parseInt(reader.get("Level"));
                        carData.speedUp = Integer.parseInt(reader.get("SpeedUp"));
                        carData.turn = Float.parseFloat(reader.get("Turn"));

                        carData.cost[0] = Integer.parseInt(reader.get("Cost1"));
                        carData.fuel = Integer.parseInt(reader.get("Fuel"));
                        carData.cost[1] = Integer.parseInt(reader.get("Cost2"));
                        carData.cost[2] = Integer.parseInt(reader.get("Cost3"));

                        // The per-car level map is created on the first row for that car. Later
                        // rows add to it, and a repeated level replaces the earlier entry.
                        ArrayMap<Integer,CarData> diffMaps = carDatas.get(carData.carId);
                        if(diffMaps==null){
                            diffMaps = new ArrayMap();
                            carDatas.put(carData.carId,diffMaps);
                        }

                        diffMaps.put(carData.level,carData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }


        // These run after the car file has been closed. Each one builds its own static map.
        loadPoses();
        loadConfig();
    }

    private static void loadPoses(){
        poseDatas = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/vehicle/carposData.csv").reader());

        try {
            reader.readHeaders();

            // Carried across iterations so that rows with a blank carName keep adding to the last
            // named car. For example, a row "jeep, sit, 2" followed by ", lean, 5" puts both sit→2
            // and lean→5 into jeep's map.
            ArrayMap<String,Integer> poseaArray = null;
            while (reader.readRecord()) {
                String data = reader.get("carName");
                if(data!=null&&!data.equals("")){
                    String carName = data;
                    poseaArray = poseDatas.get(carName);

                    if (poseaArray==null) {
                        poseaArray = new ArrayMap();
                        poseDatas.put(carName,poseaArray);
                    }
                }
                // A blank poseName is stored under a null key. A blank position is stored as 0.
                String names =null;
                data = reader.get("poseName");
                if(data!=null&&!data.equals("")){
                    names = data;
                }
                int postion = 0;
                data = reader.get("position");
                if(data!=null&&!data.equals("")){
                    // A non-numeric position is not caught here. The NumberFormatException escapes
                    // loadData once the finally block has closed the reader.
                    postion = Integer.parseInt(data);
                }
                poseaArray.put(names,postion);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }

    private static void loadConfig(){
        carconfigs = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/vehicle/carconfig.csv").reader());

        try {
            reader.readHeaders();

            CarConfig carConfig;
            while (reader.readRecord()) {
                // Rows without a carName are skipped entirely through continue.
                String carName = null;

                String data = reader.get("carName");
                if(data!=null&&!data.equals("")){
                    carName = data;
                }else{
                    continue;
                }
                    carConfig = new CarConfig();
                    carConfig.name = carName;
                    data = reader.get("weight");
                    if(data!=null&&!data.equals("")){
                        carConfig.weight = Float.parseFloat(data);
                    }
                    data = reader.get("force");
                    if(data!=null&&!data.equals("")){
                        carConfig.force = Float.parseFloat(data);
                    }
                    data = reader.get("broken");
                    if(data!=null&&!data.equals("")){
                        carConfig.broken = Float.parseFloat(data);
                    }

                // A repeated carName replaces the earlier config.
                carconfigs.put(carName,carConfig);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }

}
