package com.jalnolia.utils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;

public class MathUtil {
	private static EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
	/**transform  a vector,include the array of x and y to a array alternate by x and y*/
	public static float[] merge(float x[],float y[]){
		// y must be at least as long as x. For example, x {1,2} and y {3,4} give {1,3,2,4}.
		float[] v = new float[x.length+y.length];
		for (int i = 0,k=0; i < x.length; i++) {
			v[k++]=x[i];
			v[k++]=y[i];
		}
		return v;
	}
	public static double distance(double x1,double y1,double x2,double y2){
		return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
	}
	/**
	 * calculate the angle from the point1(x1,y1) to the point2(x2,y2)
	 * @return degree of the angle
	 */
	public static float angle(float x1,float y1,float x2,float y2){
		double angle;
		if(x2==x1){
			if(y2-y1>0)
				angle=Math.PI/2;
			else 
				angle=Math.PI*3/2;
		}
		else{
			angle = Math.atan((y2-y1)/(x2-x1));
			if(x2-x1>0&&y2-y1>0){
				//第一象限
			}
			
			else if(x2-x1<0&&y2-y1>0){
				angle+=Math.PI;//第二象限
			}
			else if(x2-x1<0&&y2-y1<0){
				angle+=Math.PI;//第三象限
			}
			else if(x2-x1>0&&y2-y1<0){
				angle += Math.PI*2;//第四象限
			}
			
			else if(y2 == y1){
				if(x2>x1)
					angle = 0;
				else
					angle = Math.PI;
			}
		}
		angle/=Math.PI;
		return (float) (180*angle);
		
	}

	static StringBuilder builder = new StringBuilder();
	public static String toString(int num) {
		try {
			builder.delete(0, builder.length());
			builder.append(num);
			int length = builder.length() - (num < 0 ? 1 : 0);
			if (length > 3) {
				// There is one comma per full group of three digits, less one when the digit count
				// divides evenly. Six digits get one comma. A minus sign is not counted.
				int line = length / 3;
				if (length % 3 == 0)
					line--;
				for (int i = 0; i < line; i++) {
					length = builder.length();
					// Counting from the end, each comma already inserted shifts the next spot by
					// four. For example, 1234567 becomes 1234,567, then 1,234,567.
					builder.insert(length - (i * 4 + 3), ',');
				}
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "" + num;
	}

	public static ShortArray computeTriangles(float v[]){
		return earClippingTriangulator.computeTriangles(v);
	}
	
}
