/*
 * Counts, over N consecutive years starting with 2017, how many months land on each of seven
 * weekday slots, and prints one line per slot. A running weekday offset starts at 6, each month
 * adds one to slot (offset+2)%7, and the offset then advances by that month's length mod 7. Leap
 * years use the 29-day February table. All state is static, and calc() resets it on each call.
 */
package com.jalnolia.stickman.test;

import java.util.HashMap;

public class Bishi {

    private static HashMap<Integer, Integer> output = new HashMap<Integer, Integer>();
    private static final int[][] year = {
            {1, 31}, {2, 28}, {3, 31}, {4, 30}, {5, 31},
            {6, 30}, {7, 31}, {8, 31}, {9, 30}, {10, 31}, {11, 30}, {12, 31}};
    private static final int[][] runyear = {
            {1, 31}, {2, 29}, {3, 31}, {4, 30}, {5, 31},
            {6, 30}, {7, 31}, {8, 31}, {9, 30}, {10, 31}, {11, 30}, {12, 31}};
    /**
     * Weekday offset carried from month to month and year to year; calc() sets it back to 6 for
     * January 2017.
     */
    private static int start = 6;

    public static void calc(int N) {
        // N is limited to 1..400 years; outside that range an invalid-N message is printed and
        // nothing is counted.
        if (N < 1 || N > 400) {
            System.out.println("N取值非法");
            return;
        }
        int i;
        // Resets the seven slot counters to zero and the weekday to 2017's.
        for (i = 0; i < 7; i++) {
            output.put(i, 0);
        }
        start = 6;

        for (i = 0; i < N; i++) {
            if (judgeRunYear(i + 2017))
                dosthRun();
            else
                dosth();
        }

        // Prints all seven slots, labelled 1 to 7, with their month counts.
        for (i = 0; i < output.size(); i++) {
            System.out.println("周" + (i + 1) + "共有" + String.valueOf(output.get(i)) + "天");
        }
    }

    private static void dosth() {
        for (int i = 0; i < 12;i++){
            // For January 2017 the offset is 6, so slot (6+2)%7 = 1 is counted, which prints as
            // label 2. The offset then becomes (31%7 + 6)%7 = (3+6)%7 = 2.
            output.put((start+2)%7,output.get((start+2)%7)+1);
            start = (year[i][1] % 7 + start)%7;
        }
    }

    private static void dosthRun() {
        for (int i = 0; i < 12; i++) {
            output.put((start + 2) % 7, output.get((start + 2) % 7) + 1);
            start = (runyear[i][1] % 7 + start) % 7;
        }
    }
    private static boolean judgeRunYear(int i) {
        //判断是否是闰年
        return (i%400==0||(i%4==0&&i%100!=0));
    }
}
