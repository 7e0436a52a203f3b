/*
 * Models one collage line that may be made of several collinear segments. setLine stores the
 * implicit equation Ax + By + C = 0 and the slope from the first segment, and the constructor
 * calls it, so the geometric queries work from construction on. addSegment and merge append
 * endpoints but never recompute the equation. edgePoints, indices and weights are appended only by
 * merge within this class, which indexes them by the other line's point count, so those lists must
 * be at least as long as that line's points. intersectsSegment walks points in pairs and therefore
 * needs an even count.
 */
package com.fennolor.art.studio.collage;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class CollageLine {

    /**
     * Set by checkCorners and never cleared in this class.
     */
    boolean onBorder;
    ArrayList<Point> indices = new ArrayList<>();
    /**
     * Coefficients of Ax + By + C = 0, set by setLine; they are not normalized.
     */
    float lineA;
    float lineB;
    float lineC;
    int minPosXIndex;
    int maxNegXIndex;
    int minPosYIndex;
    int maxNegYIndex;
    /**
     * dy/dx; infinite for a vertical line, NaN when both endpoints coincide.
     */
    float slope;
    ArrayList<PointF> edgePoints = new ArrayList<>();
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * epsilon is the degenerate-line check in setLine, tolerance is for isSameSlope, and
     * distanceThreshold is compared with the unnormalized value in isOnLine.
     */
    float epsilon = .000001f;
    float tolerance = 0.001f;
    float distanceThreshold = 1.5f;
    ArrayList<Point> cornerPoints = new ArrayList<>();
    PointF minBounds = new PointF();
    ArrayList<PointF> points = new ArrayList<>();
    PointF center = new PointF();
    PointF maxBounds = new PointF();
    ArrayList<Float> weights = new ArrayList<Float>();
    PointF direction = new PointF();


    /**
     * direction is end minus start, not normalized: start (0,0) and end (3,4) give (3,4).
     */
    public CollageLine(PointF start, PointF end, Point startCorner, Point endCorner) {
        setLine(start, end);
        points.add(start);
        points.add(end);
        cornerPoints.add(startCorner);
        cornerPoints.add(endCorner);
        direction.set(end.x - start.x, end.y - start.y);
    }

    /**
     * Only adds to the running offset; points and coefficients stay unchanged.
     */
    void translateX(float dx) {

        offsetX += dx;
    }

    void translateY(float dy) {
        offsetY += dy;
    }

    /**
     * Two infinite slopes count as equal; otherwise the slopes must differ by less than tolerance,
     * so 0.5 and 0.5005 match. Because of the negated comparison, a NaN slope matches any slope.
     */
    boolean isSameSlope(float otherSlope) {
        return (Float.isInfinite(otherSlope) && Float.isInfinite(slope)) ||
                !(Math.abs(slope - otherSlope) >= tolerance);
    }

    /**
     * Midpoint of the first segment, or of the last two points when isAtEnd; (0,0) and (4,2) give
     * (2,1). Needs at least two points.
     */
    void updateCenter(boolean isAtEnd) {
        int index1 = 0;
        int index2 = 1;

        if (isAtEnd) {
            index1 = points.size() - 2;
            index2 = points.size() - 1;
        }

        PointF p1 = points.get(index1);

        PointF p2 = points.get(index2);

        center.set((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f);
    }


    void setLine(PointF p1, PointF p2) {
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;


        // Example: p1 (0,0) and p2 (2,2) give A = -2, B = 2, C = 0, so -2x + 2y = 0, and slope 2/2
        // = 1.
        lineA = y1 - y2;
        lineB = x2 - x1;


        // Chosen so p1 satisfies the equation: A*x1 + B*y1 + C reduces to zero, and p2 likewise.
        lineC = (x1 - x2) * y1 + x1 * (y2 - y1);
        slope = (y2 - y1) / lineB;


        if (Math.abs(lineA) <= epsilon && Math.abs(lineB) <= epsilon) {
            // degenerate line: both end points coincide
        }
    }

    /**
     * Both endpoints must lie on this infinite line, and at least one must fall within a stored
     * segment, tested pair by pair (0-1, 2-3, ...) with a 0.1 threshold.
     */
    boolean intersectsSegment(PointF p1, PointF p2) {
        if (containsSegment(p1, p2)) {

            for (int i = 0; i < points.size(); i += 2) {
                PointF pt1 = points.get(i);
                PointF pt2 = points.get(i + 1);
                float threshold = .1f;

                if (isNearSegment(pt1, pt2, p1, threshold) ||
                        isNearSegment(pt1, pt2, p2, threshold)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Appends the other line's parallel lists entry by entry; this line keeps its own coefficients
     * and slope.
     */
    void merge(CollageLine otherCollageLine) {
        for (int i = 0; i < otherCollageLine.points.size(); i++) {

            points.add(otherCollageLine.points.get(i));
            cornerPoints.add(otherCollageLine.cornerPoints.get(i));
            edgePoints.add(otherCollageLine.edgePoints.get(i));
            indices.add(otherCollageLine.indices.get(i));
            weights.add(otherCollageLine.weights.get(i));
        }
    }


    /**
     * Not divided by sqrt(A²+B²), so the tolerance scales with segment length: for (0,0)-(10,0),
     * point (5,0.1) gives 1 and is on the line, but for (0,0)-(100,0) it gives 10 and is not.
     */
    boolean isOnLine(PointF point) {
        float dist = Math.abs(lineA * point.x + lineB * point.y + lineC);
        return dist <= distanceThreshold;
    }


    /**
     * Extends only points and cornerPoints; the equation stays that of the first segment.
     */
    void addSegment(PointF p1, PointF p2, Point cp1, Point cp2) {
        points.add(p1);
        points.add(p2);
        cornerPoints.add(cp1);
        cornerPoints.add(cp2);
    }


    /**
     * Uses exact float equality against the four rectangle corners, so a point must sit exactly on
     * a corner to set onBorder.
     */
    void checkCorners(float w, float h) {
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            if ((p.x == 0 && p.y == 0) ||
                    (p.x == 0 && p.y == h) ||
                    (p.x == w && p.y == 0) ||
                    (p.x == w && p.y == h)) {
                onBorder = true;
            }
        }
    }


    /**
     * Strict comparison: a point exactly on the circle counts as outside. Uses the center from the
     * last updateCenter call.
     */
    boolean isInsideCircle(float x, float y, float radius) {
        float cx = center.x;
        float cy = center.y;
        float dx = x - cx;
        float dy = y - cy;
        return (dx * dx + dy * dy < radius * radius);
    }


    /**
     * Perpendicular distance from the cross-product formula, then a projection check 0 ≤ dot ≤
     * |p2-p1|². For p1 (0,0) and p2 (4,0), p (2,0.05) passes with dot 8 ≤ 16, while p (5,0) fails
     * with dot 20.
     */
    boolean isNearSegment(PointF p1, PointF p2, PointF p, float threshold) {
        // distance of p from the line through p1 and p2
        double lineLength = Math.sqrt(Math.pow(p2.y - p1.y, 2) + Math.pow(p2.x - p1.x, 2));
        // If p1 and p2 coincide the divisor is zero and distance is NaN or infinite.
        float distance = (float) (Math.abs(
                (p2.y - p1.y) * p.x - (p2.x - p1.x) * p.y + p2.x * p1.y - p2.y * p1.x)
                / lineLength
        );

        if (distance > threshold) return false;

        // projection of p onto the segment p1 -> p2 must fall within it
        float dotProduct = (p.x - p1.x) * (p2.x - p1.x) + (p.y - p1.y) * (p2.y - p1.y);
        if (dotProduct < 0) return false;

        float lengthSquared = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y);
        return !(dotProduct > lengthSquared);
    }


    /**
     * Checks only that both endpoints lie on the infinite line, not that the segments overlap.
     */
    boolean containsSegment(PointF p1, PointF p2) {
        return isOnLine(p1) && isOnLine(p2);
    }


    float distanceTo(PointF point) {
        return distanceToPoint(point.x, point.y);
    }


    /**
     * Normalized distance: for (0,0)-(10,0), A = 0 and B = 10, so point (3,4) gives 40/10 = 4.
     * Coincident endpoints make the divisor zero.
     */
    float distanceToPoint(float x, float y) {
        float dist = Math.abs(lineA * x + lineB * y + lineC);
        dist /= Math.sqrt(lineA * lineA + lineB * lineB);
        return dist;
    }


    /**
     * Among edgePoints, finds the smallest positive x and y and the largest negative x and y, each
     * on its own; zero counts as neither. For (3,-2), (-1,5) and (7,4), maxBounds becomes (3,4)
     * and minBounds becomes (-1,-2). When nothing qualifies, the ±1000000 sentinels remain and the
     * index fields keep their earlier values.
     */
    void updateBounds() {
        float minPosX = 1000000;
        float minPosY = 1000000;
        float maxNegX = -1000000;
        float maxNegY = -1000000;

        for (int i = 0; i < edgePoints.size(); i++) {
            PointF p = edgePoints.get(i);
            float x = p.x;
            float y = p.y;

            if (x > 0 && x < minPosX) {
                minPosXIndex = i;
                minPosX = x;
            }

            if (x < 0 && x > maxNegX) {
                maxNegXIndex = i;
                maxNegX = x;
            }

            if (y > 0 && y < minPosY) {
                minPosYIndex = i;
                minPosY = y;
            }

            if (y < 0 && y > maxNegY) {
                maxNegYIndex = i;
                maxNegY = y;
            }
        }

        maxBounds.set(minPosX, minPosY);
        minBounds.set(maxNegX, maxNegY);
    }
}
