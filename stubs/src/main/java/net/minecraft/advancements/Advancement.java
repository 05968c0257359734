// Stand-in for Minecraft's Advancement (its JSON form) and its builder.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import standin.Json;

public record Advancement(JsonObject json) {
    public static class Builder {
        private ResourceLocation parent;
        private final JsonObject criteria = new JsonObject();
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;
        private AdvancementRewards.Builder rewards;

        public static Builder recipeAdvancement() { return new Builder(); }

        public Builder parent(AdvancementHolder parent) { this.parent = parent.id(); return this; }

        public Builder addCriterion(String name, Criterion criterion) { criteria.add(name, criterion.json()); return this; }

        public Builder rewards(AdvancementRewards.Builder rewards) { this.rewards = rewards; return this; }

        public Builder requirements(AdvancementRequirements.Strategy strategy) { this.strategy = strategy; return this; }

        /**
         * Only parent, criteria, requirements and recipe rewards are written, whereas Minecraft's
         * builder also carries display and telemetry settings.
         */
        public AdvancementHolder build(ResourceLocation id) {
            return new AdvancementHolder(id, new Advancement(Json.object("parent", parent, "criteria", criteria.deepCopy(),
                    "requirements", strategy.create(criteria.keySet()), "rewards", rewards == null ? null : Json.object("recipes", rewards.recipes()))));
        }
    }
}
