/*
 * Loads the task goals for each level from a CSV into a static map from level id to a list of
 * tasks. Each row can define up to five goals in the columns taskgoal_1 to taskgoal_5. The column
 * number becomes the task type, and blank columns add no task.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.csvreader.CsvReader;

import java.io.IOException;

public class TaskLoader {
    public static class Task {
      /**
       * Holds the column number (1 to 5) this goal came from. It is 0 only on a Task that has not
       * been filled.
       */
      public int type = 0;
      public int taskValue;
    }
    public static ArrayMap<Integer, Array<Task>> levelTasks;

    public static void loadData() {
        levelTasks = new ArrayMap();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/task.csv").reader());

        try {
            reader.readHeaders();

            while (reader.readRecord()) {
                String data = reader.get("levelid");
                if (data != null && !data.equals("")) {
                    // A fresh list for every row. A repeated levelid replaces the earlier list
                    // instead of merging with it.
                    Array<Task> tmpArray = new Array();
                    try {
                        int id = Integer.parseInt(data);


                        // For example, a row with taskgoal_2=300 and taskgoal_5=10 yields [type 2
                        // value 300, type 5 value 10]. A row with all five blank stores an empty
                        // list.
                        for(int i=1;i<=5;i++) {
                            data = reader.get("taskgoal_"+i);
                            if(data!=null&&!data.equals("")) {
                                int taskValue = Integer.parseInt(data);
                                Task task = new Task();
                                task.type = i;
                                task.taskValue = taskValue;
                                tmpArray.add(task);
                            }
                        }
                        // Stored only after every goal parses. One bad value drops the whole row.
                        levelTasks.put(id,tmpArray);


                    } catch (Exception e) {
                        // rows that fail to parse are skipped
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }
}
