// Stands in for the host: a chat text.
package net.minecraft.network.chat;

public interface Component {
    static Component m_237113_(String text) { // literal
        return () -> text;
    }

    String getString();
}
