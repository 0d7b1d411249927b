package com.calrevex.child.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calrevex.child.bean.BabyStandard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * CurveGraphView draws the child's point (red) and the sex's standard (blue) and max (dark gray) curves.
 * Checked through the canvas' draw history: the pinned native graphics runtime has no Linux Arm build.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveGraphViewTest {
	private static final String RED = "ffff0000", BLUE = "ff0000ff", GRAY = "ff444444";

	@Test
	public void drawsChildPointAndCurvesOfTheSex() {
		// 每个列表 9 个值，只画前三分之一：月 0..2 在 x = 50, 80, 110
		BabyStandard bs = new BabyStandard(l(9, 9, 9), l(8, 8, 8), l(60, 64, 68), l(50, 54, 58),
				l(4, 5, 6), l(3, 4, 5), l(70, 70, 70), l(66, 66, 66));

		// 男孩身高：y = 250 - 2 * 身高；孩子 45 cm，第 2 个月
		assertEquals(List.of(RED + " 110,160", BLUE + " 50,150", BLUE + " 80,142", BLUE + " 110,134",
				GRAY + " 50,130", GRAY + " 80,122", GRAY + " 110,114"),
				draw(new CurveGraphView(RuntimeEnvironment.getApplication(), bs, "男", 0, 45, 2, false)));

		// 女孩体重：y = 250 - 20 * 体重；孩子 7 kg，第 0 个月
		List<String> weight = draw(new CurveGraphView(RuntimeEnvironment.getApplication(), bs, "女", 7, 0, 0, true));
		assertEquals(List.of(RED + " 50,110", BLUE + " 50,190", BLUE + " 80,170", BLUE + " 110,150",
				GRAY + " 50,170", GRAY + " 80,150", GRAY + " 110,130"), weight);
	}

	/** 画到位图上，返回画过的圆："颜色 x,y" */
	private static List<String> draw(CurveGraphView view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(820, 280, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> circles = new ArrayList<>();
		for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
			ShadowCanvas.CirclePaintHistoryEvent c = shadow.getDrawnCircle(i);
			circles.add(String.format("%08x %.0f,%.0f", c.paint.getColor(), c.centerX, c.centerY));
		}
		return circles;
	}

	/** 前三个值，后面补六个 0（不会被画出） */
	private static List<Double> l(double a, double b, double c) {
		List<Double> v = new ArrayList<>(List.of(a, b, c));
		for (int i = 0; i < 6; i++) {
			v.add(0.0);
		}
		return v;
	}
}
