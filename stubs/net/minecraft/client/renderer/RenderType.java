// Stands in for the host: render layers; nothing is drawn.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType();

    public static RenderType m_110451_() { // solid
        return SOLID;
    }
}
