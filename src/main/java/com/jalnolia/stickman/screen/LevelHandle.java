/*
 * Scores one level attempt against its task list. start and end stamp wall-clock times, and end
 * checks every task, records which ones passed and raises the level's saved star count when more
 * tasks passed than before. Task data is loaded on first use and looked up with the level id plus
 * one.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.asset.Score;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.stickman.config.Config;
import com.jalnolia.stickman.config.VehicleConfig;
import com.jalnolia.stickman.loader.TaskLoader;
import com.jalnolia.utils.FlurryUtils;

public class LevelHandle {
	long startTime;
	long endTime;
	/**
	 * Holds up to three task results, filled by chestTasks.
	 */
	boolean[] achieved = new boolean[3];
	GameHandle handle;
	Array<TaskLoader.Task> tasks;

	public LevelHandle(GameHandle handle) {
		this.handle = handle;
		if(TaskLoader.levelTasks==null){
			TaskLoader.loadData();
		}
		this.tasks = TaskLoader.levelTasks.get(Config.levelId + 1);
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public void end() {
		endTime = System.currentTimeMillis();
		chestTasks();
	}

	public void chestTasks() {
		int nums = 0;
		for (int i = 0; i < tasks.size; i++) {
			achieved[i] = chestTask(tasks.get(i));
			if (achieved[i])
				nums++;
		}
		// Stars only ever go up: a worse run never lowers the stored count.
		if (Setting.getStar(Config.levelId) < nums) {
			Setting.setStar(Config.levelId, nums);
		}
		if(nums==3){
			FlurryUtils.level_3stars(Config.levelId);;
		}
	}

	private boolean chestTask(TaskLoader.Task task) {
		switch (task.type) {
		case 1:// 时间
			// Passes on a successful finish within taskValue seconds; integer division drops
			// fractions, so 45.9 s counts as 45.
			if (handle.getEndState() == GameHandle.EndState.success
					&& task.taskValue >= (endTime - startTime) / 1000) {
				return true;
			} else {
				return false;
			}
		case 2:// 地图元件
			// Counts intact joints out of 16: with 3 broken joints, 13 must be at least taskValue.
			if (task.taskValue <= 16 - handle.vehicle.getRelo().getJointBrokenNum()) {
				return true;
			} else {
				return false;
			}
		case 3://单轮行驶时间：
			// A vehicle with CARID 3 can never pass this task.
			if(VehicleConfig.CARID!=3){
				if (handle.vehicle.getOneWheelTime() > task.taskValue) {
					return true;
				} else {
					return false;
				}
			}else{
				return false;
			}
		case 4://得分：
			// The hang time score is scaled before the comparison: a score of 600 gives 10.02,
			// which passes a taskValue of 10.
			if(Score.getHangTimeScore()*0.0167f >= task.taskValue){
				return true;
			}else{
				return false;
			}
		case 5:
			if(Score.getTotal()>task.taskValue){
				return true;
			}else{
				return false;
			}
		default:
			return false;
		}
	}

	public Array<TaskLoader.Task> getTasks() {
		return this.tasks;
	}

	public boolean[] getAchieved() {
		return this.achieved;
	}
}
