// Stand-in for Bukkit's FireworkEffect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Builder built;

    private FireworkEffect(Builder built) {
        this.built = built;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return built.type + " " + built.colors + " flicker=" + built.flicker + " trail=" + built.trail;
    }

    public static class Builder {
        private Type type = Type.BALL;
        private final List<Object> colors = new ArrayList<>();
        private boolean flicker, trail;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Any object is taken as a colour here; Bukkit's builder rejects elements that are not
         * Colors.
         */
        public Builder withColor(Iterable<?> colors) {
            colors.forEach(this.colors::add);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * An effect with no colour is built here, while Bukkit's builder refuses one.
         */
        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
