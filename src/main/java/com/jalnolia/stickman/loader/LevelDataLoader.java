/*
 * Loads per-level scoring data from a CSV into a static map keyed by level number. For each row,
 * Total becomes distanceScore and Buyback becomes saveCoin. Rows with a blank Level or an
 * unparsable number are skipped.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.csvreader.CsvReader;

import java.io.IOException;

public class LevelDataLoader {
    public static class LevelData {
        public int distanceScore;
        public int saveCoin;
    }
    /**
     * Null until loadData runs. Each call replaces it with a new map.
     */
    public static ArrayMap<Integer, LevelData> levelscore;

    public static void loadData() {
        levelscore = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/LevelData.csv").reader());

        try {
            reader.readHeaders();

            while (reader.readRecord()) {
                String data = reader.get("Level");
                if (data != null && !data.equals("")) {
                    // The entry is stored only after all three columns parse, so a bad Total or
                    // Buyback drops the whole row. A repeated Level replaces the earlier entry.
                    try {
                        int id = Integer.parseInt(data);

                        data = reader.get("Total");
                        int distance = Integer.parseInt(data);

                        data = reader.get("Buyback");
                        int saveCoin = Integer.parseInt(data);

                        LevelData levelData = new LevelData();
                        levelData.distanceScore = distance;
                        levelData.saveCoin =saveCoin;

                        levelscore.put(id,levelData);

                    } catch (Exception e) {
                        // rows that fail to parse are skipped
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether or not reading succeeded.
            reader.close();
        }
    }
}
