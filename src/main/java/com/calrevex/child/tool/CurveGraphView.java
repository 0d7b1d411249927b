/*
 * A custom View that paints a growth chart at fixed pixel positions. It combines the standard
 * curves from a BabyStandard with one red point for the child's own measurement. The constructor
 * only stores its inputs. onDraw paints the axes, ticks, labels and month numbers on each pass. It
 * then takes either the height branch or the weight branch, depending on isWeight. Each branch
 * draws the average and maximum curves for the chosen sex. Nothing is scaled to the view's
 * measured size.
 */
package com.calrevex.child.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.calrevex.child.bean.BabyStandard;

import java.util.List;

public class CurveGraphView extends View {
	
	/**
	 * Horizontal pixel gap between successive months, shared by ticks, labels, curve points and
	 * the child's point, starting at x=50.
	 */
	private int x_spacing = 30;
	/**
	 * Right end x of the X axis line.
	 */
	private int x_length = 800;
	/**
	 * Vertical step between Y ticks in the tick loop.
	 */
	private int y_spacing = 20;
	private int y_height = 240;
	
	private double baby_weight;
	private double baby_height;
	private String sex;
	private int monthId;
	private BabyStandard bs;
	/**
	 * Selects the weight branch in onDraw; false draws height.
	 */
	private boolean isWeight;

	public CurveGraphView(Context context, BabyStandard bs, String sex,
			double baby_weight, double baby_height, int monthId,boolean isWeight) {
		super(context);
		this.baby_weight = baby_weight;
		this.baby_height = baby_height;
		this.sex = sex;
		this.monthId = monthId;//画点的x标识
		this.bs=bs;//标准体重列表 标准身高列表
		this.isWeight=isWeight;//是否是体重
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each pass repaints from a white background before any lines are drawn.
		canvas.drawColor(Color.WHITE);
		// 设置画笔
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);// 设置非填充
		paint.setAntiAlias(true);// 防止边缘的锯齿
		paint.setColor(Color.BLUE);

		Paint paint1 = new Paint();
		paint1.setStyle(Style.STROKE);// 设置非填充
		paint1.setAntiAlias(true);// 防止边缘的锯齿
		paint1.setColor(Color.DKGRAY);

		// 给孩子画点用
		Paint paint2 = new Paint();
		paint2.setStyle(Style.STROKE);// 设置非填充
		paint2.setAntiAlias(true);// 防止边缘的锯齿
		paint2.setColor(Color.RED);

		// 绘制Y轴
		canvas.drawLine(30, 10, 30, 250, paint);

		// 绘制Y轴的刻度
		int sy = 20;// 刻度开始位置
		// Eleven ticks from y=20 to y=220 in steps of 20.
		for (int i = 0; i < 11; i++) {
			canvas.drawLine(30, sy, 35, sy, paint);
			sy = y_spacing + sy;
		}
		canvas.drawLine(30, 20, 35, 20, paint);
		canvas.drawLine(30, 40, 35, 40, paint);
		canvas.drawLine(30, 60, 35, 60, paint);
		canvas.drawLine(30, 80, 35, 80, paint);
		canvas.drawLine(30, 100, 35, 100, paint);
		canvas.drawLine(30, 120, 35, 120, paint);
		canvas.drawLine(30, 140, 35, 140, paint);
		canvas.drawLine(30, 160, 35, 160, paint);
		canvas.drawLine(30, 180, 35, 180, paint);
		canvas.drawLine(30, 200, 35, 200, paint);
		canvas.drawLine(30, 220, 35, 220, paint);

		// 绘制X轴
		canvas.drawLine(30, 250, x_length, 250, paint);

		// 画x坐标上婴儿的标识
		int sxbz = 0; // 画点的x坐标偏移量
		// The month count is a third of the boy height list size, and it is used for girls and for
		// weight too. Month i sits at x=50+30*i, so month 3 is at x=140. If monthId falls outside
		// this range, sxbz stays 0 and the child's point lands at x=0.
		int sx = 50;
		for (int i = 0; i < bs.getBoyHeights().size() / 3; i++) {
			if (i == monthId) {
				sxbz = sx;
			}
			canvas.drawLine(sx, 250, sx, 245, paint);
			sx = x_spacing + sx;
		}
		

		// 画y坐标的具体值
		paint.setTextSize(10);
		if (!isWeight) {
			canvas.drawText("10", 5, 220, paint);
			canvas.drawText("20", 5, 200, paint);
			canvas.drawText("30", 5, 180, paint);
			canvas.drawText("40", 5, 160, paint);
			canvas.drawText("50", 5, 140, paint);
			canvas.drawText("60", 5, 120, paint);
			canvas.drawText("70", 5, 100, paint);
			canvas.drawText("80", 5, 80, paint);
			canvas.drawText("90", 5, 60, paint);
			canvas.drawText("100", 5, 40, paint);
			canvas.drawText("110", 5, 20, paint);
			
		}else {
			canvas.drawText("1", 5, 220, paint);
			canvas.drawText("2", 5, 200, paint);
			canvas.drawText("3", 5, 180, paint);
			canvas.drawText("4", 5, 160, paint);
			canvas.drawText("5", 5, 140, paint);
			canvas.drawText("6", 5, 120, paint);
			canvas.drawText("7", 5, 100, paint);
			canvas.drawText("8", 5, 80, paint);
			canvas.drawText("9", 5, 60, paint);
			canvas.drawText("10", 5, 40, paint);
			canvas.drawText("11", 5, 20, paint);
		}

		// 画X坐标的数字
		int st = 50;
		// The month labels are plain indices starting at 0, placed under the ticks.
		for (int i = 0; i < bs.getBoyHeights().size() / 3; i++) {
			canvas.drawText(i + "", st, 260, paint);
			st = x_spacing + st;
		}

		if (!isWeight){
			// 画婴儿的身高
			canvas.drawCircle(sxbz, 250 - (float) baby_height * 2, 4, paint2);

			// 绘制男孩或女孩的身高曲线
			List<Double> heights;
			List<Double> maxHeights;
			// This is a literal comparison; any other value, including null, selects the girl
			// lists.
			if ("男".equals(sex)) {
				heights = bs.getBoyHeights();
				maxHeights = bs.getBoyMaxHeights();
			} else {
				heights = bs.getGirlHeights();
				maxHeights = bs.getGirlMaxHeights();
			}
			int sb = 50;
			
			// Only the first third of the list is plotted, one circle per month slot. Each segment
			// joins value l to value l+1 at the next slot, 30 px to the right.
			for (int l = 0; l < heights.size() / 3; l++) {
				int sb2 = sb + x_spacing;
				double bmh1 = heights.get(l);
				if (l + 1 < heights.size() - 1) {
					double bmh2 = heights.get(l + 1);
					canvas.drawLine(sb, 250 - (float) bmh1 * 2, sb2, 250
							- (float) bmh2 * 2, paint);
				}
				canvas.drawCircle(sb, 250 - (float) bmh1 * 2, 2, paint);
				sb = x_spacing + sb;
			}
			// 绘制标准身高曲线
			sb = 50;
			// The same walk over the maximum list, drawn in dark gray so the two curves can be
			// told apart.
			for (int l = 0; l < maxHeights.size() / 3; l++) {
				int sb2 = sb + x_spacing;
				double bmh1 = maxHeights.get(l);
				if (l + 1 < maxHeights.size()) {
					double bmh2 = maxHeights.get(l + 1);
					canvas.drawLine(sb, 250 - (float) bmh1 * 2, sb2, 250
							- (float) bmh2 * 2, paint1);
				}

				canvas.drawCircle(sb, 250 - (float) bmh1 * 2, 2, paint1);
				sb = x_spacing + sb;
			}
		}else {
			// 画婴儿的体重
			canvas.drawCircle(sxbz, 250 - (float) baby_weight * 20, 4, paint2);
			// 绘制男孩或女孩的体重曲线
			List<Double> weights;
			List<Double> maxWeights;
			if ("男".equals(sex)) {
				weights = bs.getBoyWeights();
				maxWeights = bs.getBoyMaxWeights();
			} else {
				weights = bs.getGirlWeights();
				maxWeights = bs.getGirlMaxWeights();
			}
			int sb = 50;
			
			// The same month-slot walk as the height curve, using the weight scale.
			for (int l = 0; l < weights.size() / 3; l++) {
				int sb2 = sb + x_spacing;
				double bmh1 = weights.get(l);
				if (l + 1 < weights.size() - 1) {
					double bmh2 = weights.get(l + 1);
					canvas.drawLine(sb, 250 - (float) bmh1 * 20, sb2, 250
							- (float) bmh2 * 20, paint);
				}
				canvas.drawCircle(sb, 250 - (float) bmh1 * 20, 2, paint);
				sb = x_spacing + sb;
			}
			// 绘制标准体重曲线
			sb = 50;
			// The maximum weight curve uses the dark gray paint, with the same 20x scale.
			for (int l = 0; l < maxWeights.size() / 3; l++) {
				int sb2 = sb + x_spacing;
				double bmh1 = maxWeights.get(l);
				if (l + 1 < maxWeights.size() - 1) {
					double bmh2 = maxWeights.get(l + 1);
					canvas.drawLine(sb, 250 - (float) bmh1 * 20, sb2, 250
							- (float) bmh2 * 20, paint1);
				}

				canvas.drawCircle(sb, 250 - (float) bmh1 * 20, 2, paint1);

				sb = x_spacing + sb;
			}
		}

	}

}
