/*
 * Loads stick-figure pose tables from four CSV files, numbered 0 to 3, into a static map keyed by
 * file number. Each row becomes a PoseTransform keyed by poseName. It holds an overall rotation,
 * plus one angle and one fixed flag for every body part named in Constant.PERSON_COMPONENT.
 * loadPoses clears the map and then fills it file by file through loadPose.
 */
package com.jalnolia.stickman.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.jalnolia.stickman.constant.Constant;
import com.csvreader.CsvReader;

import java.io.IOException;

public class PoseLoader {
    /**
     * One pose row. Both maps are keyed by component name and hold one entry for each
     * PERSON_COMPONENT.
     */
    public static class PoseTransform{
        public int poseId;
        public String poseName = "";
        public int rotation;
        public ArrayMap<String,Integer> transforms = new ArrayMap<>();
        public ArrayMap<String,Boolean> bodyFix = new ArrayMap<>();
    }
    /**
     * Outer key is the file number 0 to 3. Inner key is the pose name.
     */
    public static ArrayMap<Integer,ArrayMap<String,PoseTransform>> poses = new ArrayMap<>();

    public static void loadPoses(){
        // Clearing first means a reload never keeps poses from an earlier load. If loadPose throws
        // partway, only the files loaded before the failure are present.
        poses.clear();
        for(int i=0;i<4;i++){
            poses.put(i,loadPose(i));
        }
    }

    private static ArrayMap<String,PoseTransform> loadPose(int id){
        // This local map hides the static poses field. It is returned and then stored by
        // loadPoses.
        ArrayMap<String,PoseTransform> poses = new ArrayMap<>();
        CsvReader reader = new CsvReader(Gdx.files.internal("data/vehicle/pose_test"+id+".csv").reader());

        try {
            reader.readHeaders();
            while (reader.readRecord()) {
                PoseTransform pose = new PoseTransform();
                String data = reader.get("poseId");
                // Rows with a blank poseId are ignored. A malformed number in poseId, rotation or
                // a component column is not caught and propagates out of loadPoses.
                if(data!=null&&!data.equals("")){
                    pose.poseId = Integer.parseInt(data);
                    pose.poseName = reader.get("poseName");
                    pose.rotation = Integer.parseInt(reader.get("rotation"));

                    int rotation;
                    for(int i=0;i<Constant.PERSON_COMPONENT.length;i++){
                        data = reader.get(Constant.PERSON_COMPONENT[i]);
                        // A blank component column means an angle of 0.
                        if(data!=null&&!data.equals("")){
                            rotation = Integer.parseInt(data);
                        }else{
                            rotation = 0;
                        }
                        pose.transforms.put(Constant.PERSON_COMPONENT[i],rotation);

                        data = reader.get(Constant.PERSON_COMPONENT[i]+"_fix");
                        boolean fix = false;
                        // The _fix column uses 1 for true and 0 or blank for false. Any other
                        // number prints a message and is treated as false.
                        if(data!=null&&!data.equals("")){
                            int fixdata = Integer.parseInt(data);
                            if (fixdata==0) {
                                fix = false;
                            }else if(fixdata==1){
                                fix = true;
                            }else{
                                System.out.println("pose wrong data");
                            }

                        }
                        pose.bodyFix.put(Constant.PERSON_COMPONENT[i],fix);

                    }

                    // A repeated poseName in the same file replaces the earlier pose.
                    poses.put(pose.poseName,pose);

                }


            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }

        return poses;
    }
}
