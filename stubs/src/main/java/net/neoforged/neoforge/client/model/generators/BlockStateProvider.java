// Stand-in for NeoForge's BlockStateProvider: block states with their block and item models (a model file is named by its location).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import standin.Json;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final ModelProvider blockModels;
    private final ModelProvider itemModels;
    private final Map<ResourceLocation, JsonObject> variants = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.blockModels = new ModelProvider(output, modid, "block", existingFileHelper);
        this.itemModels = new ModelProvider(output, modid, "item", existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    public ModelProvider models() { return blockModels; }

    public ResourceLocation modLoc(String name) { return blockModels.modLoc(name); }

    public ResourceLocation cubeAll(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        // The block/<id> texture is stored without checking that it exists, whereas NeoForge's
        // cubeAll throws when the texture is not in any known resource pack.
        return blockModels.model(id, ResourceLocation.withDefaultNamespace("block/cube_all"), "all", id.withPrefix("block/"));
    }

    public void simpleBlockWithItem(Block block, ResourceLocation model) {
        variant(block, "", model, 0);
        simpleBlockItem(block, model);
    }

    public void simpleBlockItem(Block block, ResourceLocation model) { itemModels.model(BuiltInRegistries.BLOCK.getKey(block), model, null, null); }

    public void horizontalBlock(Block block, ResourceLocation model) {
        block.defaultBlockState().getValue(HorizontalDirectionalBlock.FACING); // throws for a block without it, as the game does
        for (Direction facing : HorizontalDirectionalBlock.FACING.getPossibleValues()) {
            int yRot = List.of(Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST).indexOf(facing) * 90;
            variant(block, "facing=" + facing.getSerializedName(), model, (yRot + 180) % 360);
        }
    }

    private void variant(Block block, String state, ResourceLocation model, int yRot) {
        variants.computeIfAbsent(BuiltInRegistries.BLOCK.getKey(block), id -> new JsonObject()).add(state, Json.object("model", model, "y", yRot == 0 ? null : yRot));
    }

    @Override
    public void run() {
        registerStatesAndModels();
        variants.forEach((id, states) -> DataProvider.saveStable(Json.object("variants", states), output.json("assets", "blockstates", id)));
        blockModels.save();
        itemModels.save();
    }
}
