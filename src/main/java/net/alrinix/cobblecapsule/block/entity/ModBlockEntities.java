/*
 * Registers the block entity types under the cobblecapsule namespace through a deferred register.
 * Each type is built lazily from its constructor and its block supplier. register() must run
 * during initialization before any supplier's get() is called, for example before the
 * DisplayCaseBlockEntity constructor runs.
 */
package net.alrinix.cobblecapsule.block.entity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.alrinix.cobblecapsule.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create("cobblecapsule", Registries.BLOCK_ENTITY_TYPE);
    /**
     * The builder runs at registration time and reads the block supplier, so the block must
     * already be registered; build(null) supplies no data fixer type.
     */
    public static final RegistrySupplier<BlockEntityType<CoreTableBlockEntity>> CORE_TABLE = BLOCK_ENTITIES.register(
            "core_table",
            () -> BlockEntityType.Builder.of(CoreTableBlockEntity::new,
                    ModBlocks.CORE_TABLE.get()).build(null
            ));

    public static final RegistrySupplier<BlockEntityType<DisplayCaseBlockEntity>> DISPLAY_CASE = BLOCK_ENTITIES.register(
            "display_case",
            () -> BlockEntityType.Builder.of(DisplayCaseBlockEntity::new,
                    ModBlocks.DISPLAY_CASE.get()).build(null
            ));

    /**
     * Static holder only; it is never instantiated.
     */
    private ModBlockEntities() {
    }

    public static void register() {
        BLOCK_ENTITIES.register();
    }
}
