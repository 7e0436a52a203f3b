/*
 * Base type for the vector shapes and the registry that lists one instance of each. It holds
 * static drawing settings that all subclasses read during draw: the outline colour and width, the
 * outline flag, the clearing transfer mode and a colour filter. Because these fields are static
 * and mutable, changing one affects the next draw of every icon that reads it. A shape is chosen
 * by its position in icons.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public abstract class VectorIcon {
    /**
     * Used as the stroke colour when outlineOnly is true, for example by ToggleIcon.
     */
    public static int color = Color.WHITE;
    /**
     * Set by drawOutline implementations such as ToggleIcon's around their own draw call;
     * subclasses that read it draw only a stroke while it is true.
     */
    public static boolean outlineOnly;
    /**
     * Applied to the stroke as given, in canvas pixels, without the icon's scale.
     */
    public static float strokeWidth = 9f;

    /**
     * Array order sets each icon's index, so inserting or removing an entry shifts the positions
     * of every entry after it. Classes from the icons2 package are written with full names because
     * several share simple names with classes here, VectorIcon among them. By Java typing, each of
     * them must be a subclass of this VectorIcon. BlobShape appears twice in a row, so two
     * positions draw the same shape.
     */
    public static VectorIcon[] icons = new VectorIcon[]{
            new HeartIcon2(),
            new IconRing(),
            new BlobIcon(),
            new BatIcon(),
            new SquareIconShape(),
            new BirdIcon(),
            new PathIconOne(),
            new BlobShape2(),
            new FaceIcon(),
            new HexagonIcon2(),
            new StarShape(),
            new DropIcon(),
            new PinIcon(),
            new MoonIcon(),
            new LightbulbIcon(),
            new EmblemIcon(),
            new SquareShape(),
            new HeartIcon(),
            new FilledOutlineIcon(),
            new IconCamera(),
            new PaletteIcon(),
            new FlameIcon(),
            new BagIcon(),
            new ToggleIcon(),
            new PersonIconDrawer(),
            new CrownIcon(),
            new ShieldIcon3(),
            new HeartIcon3(),
            new FavoriteIcon(),
            new LeafIcon3(),
            new PathIconFour(),
            new BadgeIcon(),
            new KeyIcon(),
            new PuzzleShape(),
            new PushpinIcon(),
            new StarIcon(),
            new BadgeIcon2(),
            new IconPathDrawer(),
            new StarBadgeIcon(),
            new ContourIcon(),
            new FlowerIcon(),
            new CloudIcon3(),

            new CloudIcon(),
            new BrushIconDrawable(),
            new com.fennolor.art.studio.icons2.LeafIcon(),
            new com.fennolor.art.studio.icons2.SettingsIcon(),
            new com.fennolor.art.studio.icons2.CloudBoltIcon(),
            new com.fennolor.art.studio.icons2.CloudPawIcon(),
            new com.fennolor.art.studio.icons2.SunCloudIcon(),
            new com.fennolor.art.studio.icons2.LinkIcon(),
            new com.fennolor.art.studio.icons2.MoonIcon(),
            new com.fennolor.art.studio.icons2.TshirtIcon(),
            new com.fennolor.art.studio.icons2.FilmStripIcon(),
            new com.fennolor.art.studio.icons2.VectorIcon(),
            new com.fennolor.art.studio.icons2.FrameIcon(),
            new com.fennolor.art.studio.icons2.MedalIcon(),
            new com.fennolor.art.studio.icons2.HouseIcon(),
            new com.fennolor.art.studio.icons2.SymbolIcon(),
            new com.fennolor.art.studio.icons2.FlameDrawable(),
            new com.fennolor.art.studio.icons2.SparkDrawable(),
            new com.fennolor.art.studio.icons2.BadgeIcon(),
            new com.fennolor.art.studio.icons2.GlyphIcon(),
            new com.fennolor.art.studio.icons2.MarkIcon(),
            new com.fennolor.art.studio.icons2.SquareCrossIcon(),
            new com.fennolor.art.studio.icons2.RosetteIcon(),
            new com.fennolor.art.studio.icons2.BadgeIcon2(),
            new com.fennolor.art.studio.icons2.SealIcon(),
            new com.fennolor.art.studio.icons2.ScaledPathIcon(),
            new com.fennolor.art.studio.icons2.LeafIcon2(),
            new com.fennolor.art.studio.icons2.LogoDrawable(),
            new HexagonIcon(),

            new FrameIcon2(), new PathIconTwo(), new TagIcon(), new BookmarkIcon(), new IconFlag(), new BrushOutlineIconDrawable(),
            new SilhouetteIcon(), new IconDrop(), new OutlineShape(), new ContourShape(), new SilhouetteShape(), new RoundedSquareShape(),
            new DocumentShape(),
            new HalfShapeIcon(), new WaveFlagIcon(), new LeafIcon2(), new BlobShape(),
            new BlobShape(), new BlobIcon2(), new DropShape(),
            new ArchShape(), new PennantShape(), new ArrowPanelIcon(), new LeafIcon(), new WaveIcon(), new WedgeIcon(), new ShieldIcon(),
            new CircleIcon(), new PathIconThree(),  new PanelIcon(), new FrameIcon(),

            new ShieldIcon2(), new CloudIcon2(),
            new LeafIconDrawer(),  new FigureIcon(), new FigureShape(),
            new FormShape()

    };

    /**
     * Static initializers run in textual order, so this is still null while the icons array above
     * is being built. It is assigned before any draw can run. With CLEAR, drawing sets the covered
     * pixels to transparent.
     */
    public static Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * The implementations shown compute one uniform scale from width and height, centre the shape
     * at left and top, and rebuild their static paints on each call.
     */
    public abstract void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing);

    /**
     * Does nothing by default, so icons that do not override it draw no outline.
     */
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
    }

    /**
     * Null until assigned. When non-null, the applyPaintOptions of BlobIcon2, CircleIcon and
     * CloudIcon2 attach it to both paints on every reset.
     */
    protected static ColorFilter colorFilter;

}
