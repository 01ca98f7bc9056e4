/*
 * Keeps the running score of one level in static fields, with every adder raising its own part and
 * the running total together. The distance part only grows, by the gap above its best value so
 * far. Air time is counted once per update call while airborne, shown live on a label inside a
 * group supplied by setAirGroup, and added to the total when the flight ends. end stops new
 * flights until restart or reset, and reset drops the group, so setAirGroup must be called again
 * before the next airStart or end.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.utils.MathUtil;

public class Score {
	/** 实时动态变化的 */
	/** 一段距离分 */
	private static int distanceScore = 0;
	/** 落地缓冲分 */
	private static int forceScore = 0;
	/** 空中时间分 */
	private static int hangTimeScore = 0;
	/** 车辆损毁分 */
	private static int carBreakScore = 0;
	/** 乘客损毁分 */
	private static int personBreakScore = 0;
	/** 总分（其他的累加和） */
	private static int toatalScore = 0;
	/** 当前关卡进度 */
	private static float prograss = 0;
	/**
	 * Supplied by setAirGroup and cleared by reset; airStart and end use it without a null check.
	 */
	private static Group airGroup;
	private static boolean end = false;
	private static Label airLabel;
	private static boolean air = false;
	private static int airScoreTemp;

	/**
	 * @Description: 添加缓冲在得分
	 * @param score
	 * @returnType void
	 */
	public static void addForceScore(int score) {
		forceScore += score;
		toatalScore += score;
	}

	/**
	 * @Description: 添加距离相关得分
	 * @param score
	 * @returnType void
	 */
	public static void setDistanceScore(int score) {
		// Only a new best counts, and only its gain is added: from 120, a call with 150 adds 30 to
		// the total, while a later call with 100 changes nothing.
		if (score > distanceScore) {
			toatalScore += score - distanceScore;
			distanceScore = score;
		}
	}

	/**
	 * @Description: 添加空中相关得分
	 * @param score
	 * @returnType void
	 */
	private static void addHangTimeScore(int score) {
		hangTimeScore += score;
		toatalScore += score;
	}

	/**
	 * @Description: 添加人物破碎
	 * @param score
	 * @returnType void
	 */
	private static void addPersonBreakScore(int score) {
		personBreakScore += score;
		toatalScore += score;
	}

	public static void update() {
		//系统更新使会调用，此处专门用于更新空中时间
		if (air) {
			// One point per call, so the hang-time score equals the number of update calls made
			// while airborne.
			airScoreTemp++;
			airLabel.setText(MathUtil.toString(airScoreTemp));
		}
	}
	
	public static void setAirGroup(Group group){
		airGroup=group;
		// An alpha of 0 hides the air display until a flight begins.
		airGroup.setColor(1,1,1,0);
		airLabel=airGroup.findActor("airScore_text");
	}

	public static void addBrokenScore(int score) {
		addPersonBreakScore(score);
	}

	public static void airStart() {
		// Skips a second start during a flight and any start after end, so the counter is not
		// reset in mid-flight.
		if(air||end)
			return;
		airScoreTemp=0;
		air=true;
		airGroup.setColor(1,1,1,1);
		// A short pulse, 0.05 s up to 1.1 times size and 0.05 s back.
		airGroup.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
	}

	public static void airEnd() {
		if (air) {
			air=false;
			airGroup.setColor(1,1,1,0);
			// The counted frames are banked only here, so a flight that never ends adds nothing to
			// the total.
			addHangTimeScore(airScoreTemp);
		}
	}

	public static int getTotal() {
		return toatalScore;
	}

	public static void reset() {
		airGroup = null;
		air=false;
		forceScore = 0;
		hangTimeScore = 0;
		carBreakScore = 0;
		personBreakScore = 0;
		distanceScore = 0;
		toatalScore = 0;
		prograss = 0;
		airScoreTemp=0;
		end=false;
		Gdx.app.log("Score", "score reset");
	}

	/** 更新进度 */
	public static void setPrograss(float p) {
		prograss = p;
	}

	/** 取得当前进度 */
	public static float getPrograss() {
		return prograss;
	}

	public static void restart() {
		end = false;
	}

	public static void end() {
		end = true;
		airEnd();
		// Clears a pulse that may still be running before the group is hidden.
		airGroup.getActions().clear();
		airGroup.setColor(1,1,1,0);
	}

	public static int getHangTimeScore() {
		return hangTimeScore;
	}
}
