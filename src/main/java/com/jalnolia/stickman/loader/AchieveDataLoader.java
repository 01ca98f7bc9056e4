/*
 * Loads achievement rows from the bundled CSV into a static map keyed by ID. loadData reads the
 * header, turns each row's ID, Num, Gold and Level columns into an Achieve, and stores it. Rows
 * with a blank ID, or with any column that fails to parse, are left out.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.csvreader.CsvReader;

import java.io.IOException;

public class AchieveDataLoader {
    /**
     * One parsed row. All four fields come straight from the CSV columns of the same names.
     */
    public static class Achieve {
        public int id;
        public int num;
        public int gold;
        public int level;
    }
    /**
     * Null until loadData runs. Each call replaces it with a new map.
     */
    public static ArrayMap<Integer, Achieve> achieves;

    public static void loadData() {
        achieves = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/person.csv").reader());

        try {
            reader.readHeaders();

            // A later row with the same ID replaces the earlier one, because ArrayMap.put
            // overwrites an existing key.
            while (reader.readRecord()) {
                String data = reader.get("ID");
                if (data != null && !data.equals("")) {
                    // The entry is only stored after all four columns parse. A row such as ID=3
                    // with Num="x" leaves no partial entry behind.
                    try {
                        int id = Integer.parseInt(data);

                        data = reader.get("Num");
                        int num = Integer.parseInt(data);

                        data = reader.get("Gold");
                        int gold = Integer.parseInt(data);

                        data = reader.get("Level");
                        int level = Integer.parseInt(data);

                        Achieve achieve = new Achieve();
                        achieve.id = id;
                        achieve.num = num;
                        achieve.gold = gold;
                        achieve.level = level;
                        achieves.put(id, achieve);


                    } catch (Exception e) {
                        // rows that fail to parse are skipped
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader even when readHeaders or readRecord throws.
            reader.close();
        }
    }
}
