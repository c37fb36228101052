/*
 * Computes the point at a given distance and angle from a base point and stores it in posX and
 * posY. Angles are in degrees: 0 adds to X, 90 adds to Y, 180 subtracts from X and 270 subtracts
 * from Y. Each quadrant is reduced to an acute angle for cos and sin, and the four axis angles are
 * set directly without trigonometry.
 */
package com.syletro.itouhu.widget;

final class PointMover
{
    private float posX = 0.0F;
    private float posY = 0.0F;

    public PointMover()
    {
    }

    public final void moveByAngle(float baseX, float baseY, float distance, float currentAngle)//移动到一个新的角度后，锁定新的位置即可
    {
        // Converts degrees to radians, e.g. 60 degrees gives about 1.047.
        float angleInRadian = (float)(currentAngle * 3.1415926535897931D / 180D);//根据角度计算对应的弧度值
        if(currentAngle < 90F)
        {
            posX = (float)Math.cos(angleInRadian) * distance + baseX;
            posY = (float)Math.sin(angleInRadian) * distance + baseY;
        } else
        if(currentAngle == 90F)
        {
            posX = baseX;
            posY = baseY + distance;
        } else
        if(currentAngle > 90F && currentAngle < 180F)
        {
            // E.g. angle 120, distance 10, base (0,0): the reduced angle is 60, so posX = -cos 60
            // * 10 = -5 and posY = sin 60 * 10, about 8.66.
            angleInRadian = (float)((180F - currentAngle) * 3.1415926535897931D / 180D);
            posX = baseX - (float)Math.cos(angleInRadian) * distance;
            posY = (float)Math.sin(angleInRadian) * distance + baseY;
        } else
        if(currentAngle == 180F)
        {
            posX = baseX - distance;
            posY = baseY;
        } else
        if(currentAngle > 180F && currentAngle < 270F)
        {
            // E.g. angle 210 reduces to 30, so both X and Y move in the negative direction from
            // the base.
            angleInRadian = (float)((currentAngle - 180F) * 3.1415926535897931D / 180D);
            posX = baseX - (float)Math.cos(angleInRadian) * distance;
            posY = baseY - (float)Math.sin(angleInRadian) * distance;
        } else
        if(currentAngle == 270F)
        {
            posX = baseX;
            posY = baseY - distance;
        } else
        {
            // Angles from 270 up to 360, and any others left over, use 360 minus the angle; e.g.
            // 300 reduces to 60, giving +X and -Y.
            angleInRadian = (float)((360F - currentAngle) * 3.1415926535897931D / 180D);
            posX = (float)Math.cos(angleInRadian) * distance + baseX;
            posY = baseY - (float)Math.sin(angleInRadian) * distance;
        }
    }
}
