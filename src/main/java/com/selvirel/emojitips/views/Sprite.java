/*
 * Base for drawable objects attached to a GameView. Position, anchor, rotation, scale, alpha,
 * width, visibility and a paint are set through the setters for subclasses to draw with. The base
 * draw only writes alpha into the top byte of the stored paint's color, not the passed one, and
 * keeps its RGB: 0x80FF0000 with alpha 255 becomes 0xFFFF0000. setPaint must run before that draw.
 */
package com.selvirel.emojitips.views;

import android.graphics.Canvas;
import android.graphics.Paint;

abstract class Sprite {

	protected float x;

	protected float y;
	protected GameView gameView;
	protected float width;
	protected float anchorX = 0.5f;// 精灵绘制的中心
	protected float anchorY = 0.5f;
	protected Paint mPaint;

	protected float rotation;
	protected int alpha = 255;
	protected float scale=1f;
	public void attach(GameView gameView) {
		this.gameView = gameView;
	}
	public boolean onTouch(float x, float y, int action){
		return false;
	}
	boolean visible=true;
	public void draw(Canvas c, Paint paint) {
		mPaint.setColor((mPaint.getColor() & 0x00FFFFFF) | (alpha << 24));
	}
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setPaint(Paint mPaint){
		this.mPaint=mPaint;
	}
	public void setPos(float x, float y){
		this.x=x;
		this.y=y;
	}

	public void setRotate(float angle) {
		rotation = angle;
	}
	public void setScale(float scale){
		this.scale=scale;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setWidth(float w){
		this.width=w;
	}
	public void setX(float _x) {
		x = _x;
	}

	public void setY(float _y) {
		y = _y;
	}
}
