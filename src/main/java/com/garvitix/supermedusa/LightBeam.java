/*
 * A translucent white triangle that swings slowly around a pivot above the view and ignores the
 * camera offsets. The angle starts at 180 degrees and falls by one eighth of each time step, and
 * Java's remainder keeps it between 0 and -360 once it goes negative.
 */
package com.garvitix.supermedusa;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class LightBeam extends Entity {
    
    private float angle = 180;
    private Path path = new Path();
    
    public LightBeam() {
        path.moveTo(64f, -128f);
        path.lineTo(64f, 480f);
        path.lineTo(160f, 480f);
        path.close();
    }
    
    @Override
    public final void update(float timeStep) {
        angle = (angle - timeStep / 8) % 360;
    }
    
    @Override
    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        Paint paint = new Paint();
        paint.setARGB(128, 255, 255, 255);
        
        canvas.save();
        canvas.rotate(angle, 64f, -128f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
