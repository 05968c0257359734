// The stand-in host: does NeoForge's and the game's part around the mod (mod loading, registries, server, client, player input, ticks).
package standin;

import com.cobblemon.mod.common.CobblemonItems;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.ReloadListenerRegistry;

import io.netty.buffer.Unpooled;

import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInHost");
    private static GameHost current;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    public final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new LinkedHashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> rendererInstances = new HashMap<>();
    public final List<Class<?>> modClasses;
    public final Minecraft client;
    public MinecraftServer server;

    private GameHost(Dist dist, Collection<String> extraMods) throws Exception {
        this.dist = dist;
        VanillaContent.bootstrap();
        CobblemonItems.register();
        // "!id" leaves out one of the mods the host loads by default.
        Stream.concat(Stream.of("minecraft", "neoforge", "architectury", "cobblemon", "jei", "cloth_config"), extraMods.stream())
                .filter(id -> !id.startsWith("!") && !extraMods.contains("!" + id)).forEach(ModList.get()::addLoaded);
        FMLEnvironment.dist = dist;
        this.client = dist == Dist.CLIENT ? new Minecraft() : null;
        this.modClasses = scanModClasses();
        Class<?> modClass = modClasses.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class on the class path"));
        this.container = new ModContainer(modClass.getAnnotation(Mod.class).value(), modBus);
        ModList.get().addContainer(container);
        ModLoadingContext.get().setActiveContainer(container);
        this.mod = construct(modClass);
        // Only these eight registries receive a RegisterEvent, in this order, whereas NeoForge
        // posts one for every registry; entries a mod adds to any other registry are never
        // registered here.
        for (ResourceKey<?> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
                Registries.RECIPE_SERIALIZER, Registries.RECIPE_TYPE, Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(ResourceKey.createRegistryKey(key.location())));
        }
        if (client != null) {
            modBus.post(new RegisterMenuScreensEvent(screens));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        }
    }

    public static synchronized GameHost boot(Dist dist, String... extraMods) {
        if (current == null) {
            try {
                current = new GameHost(dist, List.of(extraMods));
            } catch (RuntimeException exception) {
                throw exception;
            } catch (Exception exception) {
                throw new IllegalStateException("Mod loading failed", exception);
            }
        } else if (current.dist != dist) {
            throw new IllegalStateException("Already booted as " + current.dist);
        }
        return current;
    }

    private static List<Class<?>> scanModClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (java.net.URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            // Only mods unpacked in class path folders are scanned; a neoforge.mods.toml inside a
            // jar is skipped, unlike FML, which also loads mods packaged as jars.
            if (!"file".equals(toml.getProtocol())) continue;
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }

    private Object construct(Class<?> modClass) throws Exception {
        // Takes the first public constructor as reflection returns it, an order the JVM does not
        // specify, and supports only these three parameter types.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes()).map(type -> {
            if (type == IEventBus.class) return modBus;
            if (type == ModContainer.class) return container;
            if (type == Dist.class) return dist;
            throw new IllegalStateException("Unsupported @Mod constructor parameter " + type);
        }).toArray();
        return constructor.newInstance(arguments);
    }

    // ---- server (step 6) ----

    public MinecraftServer startServer() {
        server = new MinecraftServer(dist == Dist.DEDICATED_SERVER, this::loadData);
        server.reloadResources(server.getPackRepository().getSelectedIds());
        return server;
    }

    private void loadData(MinecraftServer target) {
        ResourceManager resources = new ClasspathResourceManager(target.getPackRepository().getSelectedIds());
        // Only item and block tags are loaded; the game also loads tags for its other registries.
        loadTags(resources, BuiltInRegistries.ITEM, "item");
        loadTags(resources, BuiltInRegistries.BLOCK, "block");
        target.getRecipeManager().replaceRecipes(loadRecipes(resources));
        for (PreparableReloadListener listener : ReloadListenerRegistry.serverDataListeners()) {
            // A failing listener is logged and skipped so the rest still reload, whereas in the
            // game an exception from any listener makes the whole reload fail.
            try {
                listener.reload(resources);
            } catch (RuntimeException exception) {
                LOGGER.error("Reload listener {} failed; its previous data stays", listener.getClass().getSimpleName(), exception);
            }
        }
        Commands commands = new Commands();
        CommandRegistrationEvent.EVENT.invoker().register(commands.getDispatcher(), new net.minecraft.commands.CommandBuildContext() { },
                target.isDedicatedServer() ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
        target.setCommands(commands);
        target.getPlayerList().getPlayers().forEach(this::syncRecipes);
    }

    private static <T> void loadTags(ResourceManager resources, Registry<T> registry, String kind) {
        String folder = "tags/" + kind;
        Map<ResourceLocation, List<JsonElement>> raw = new HashMap<>();
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((location, resource) -> {
            String path = location.getPath();
            ResourceLocation id = location.withPath(path.substring(folder.length() + 1, path.length() - 5));
            try (Reader reader = resource.openAsReader()) {
                // Entries from every file with the same id are appended; a "replace" field is not
                // read, unlike the game, where true drops the entries loaded before.
                JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(value -> raw.computeIfAbsent(id, key -> new ArrayList<>()).add(value));
            } catch (Exception exception) {
                LOGGER.error("Couldn't read tag {}", location, exception);
            }
        });
        Map<TagKey<T>, Set<T>> bound = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            Set<T> values = resolveTag(registry, raw, id, new HashSet<>());
            if (values != null) bound.put(TagKey.create(registry.key(), id), values);
        }
        registry.bindTags(bound);
    }

    private static <T> Set<T> resolveTag(Registry<T> registry, Map<ResourceLocation, List<JsonElement>> raw, ResourceLocation id, Set<ResourceLocation> visiting) {
        if (!visiting.add(id)) return Set.of();
        Set<T> values = new LinkedHashSet<>();
        for (JsonElement element : raw.getOrDefault(id, List.of())) {
            String entry = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString();
            boolean required = !element.isJsonObject() || !element.getAsJsonObject().has("required") || element.getAsJsonObject().get("required").getAsBoolean();
            Set<T> resolved;
            if (entry.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.parse(entry.substring(1));
                resolved = raw.containsKey(nested) ? resolveTag(registry, raw, nested, visiting) : null;
            } else {
                T value = registry.get(ResourceLocation.parse(entry));
                resolved = value == null ? null : Set.of(value);
            }
            if (resolved != null) values.addAll(resolved);
            else if (required) {
                LOGGER.error("Couldn't load tag {} as it is missing the following reference: {}", id, entry);
                return null;
            }
        }
        return values;
    }

    private static List<RecipeHolder<?>> loadRecipes(ResourceManager resources) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        resources.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((location, resource) -> {
            String path = location.getPath();
            ResourceLocation id = location.withPath(path.substring("recipe/".length(), path.length() - 5));
            try (Reader reader = resource.openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                // A type without a registered serializer is skipped with an info line only; the
                // game reports an unknown recipe type as a parsing error.
                if (serializer == null) {
                    LOGGER.info("Skipping recipe {}: the stand-in has no serializer for {}", id, type);
                    return;
                }
                serializer.codec().codec().parse(JsonOps.INSTANCE, json)
                        .ifSuccess(recipe -> recipes.add(new RecipeHolder<>(id, recipe)))
                        .ifError(error -> LOGGER.error("Parsing error loading recipe {}: {}", id, error.message()));
            } catch (Exception exception) {
                LOGGER.error("Couldn't read recipe {}", location, exception);
            }
        });
        return recipes;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void syncRecipes(ServerPlayer player) {
        // Recipes reach the client by encoding and decoding each one through its serializer's
        // stream codec, in place of the recipe update packet the game sends, and only for the
        // local player.
        if (client == null || client.player == null || !isLocal(player)) return;
        List<RecipeHolder<?>> received = new ArrayList<>();
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            RecipeSerializer serializer = holder.value().getSerializer();
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
            serializer.streamCodec().encode(buffer, holder.value());
            received.add(new RecipeHolder<>(holder.id(), (Recipe<?>) serializer.streamCodec().decode(buffer)));
        }
        client.level.getRecipeManager().replaceRecipes(received);
    }

    // ---- players (steps 7 and 8) ----

    public ServerPlayer join(String name, int permissionLevel) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, name, permissionLevel);
        // Every player appears at this fixed spot instead of the world spawn.
        player.setPos(0.5, 64, 0.5);
        // Only the first player to join while the client has no player becomes the local one;
        // later players get no client connection.
        boolean local = client != null && client.player == null;
        player.connection = new ServerGamePacketListenerImpl(local ? this::handleClientPacket : null);
        if (local) {
            player.connection.channels.addAll(NetworkManager.clientChannels());
            client.level = new ClientLevel();
            client.level.setGameTime(level.getGameTime());
            client.player = new LocalPlayer(client.level, name);
            client.player.setUUID(player.getUUID());
            client.player.setPos(player.getX(), player.getY(), player.getZ());
            // The chunks the player sees: their block entities' states and update tags.
            level.getBlockEntities().forEach((pos, blockEntity) -> {
                handleClientPacket(new ClientboundBlockUpdatePacket(pos, level.getBlockState(pos)));
                client.level.getBlockEntity(pos).handleUpdateTag(blockEntity.getUpdateTag(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
            });
        }
        server.getPlayerList().getPlayers().add(player);
        syncRecipes(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    public void quitClient() {
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(client.player);
        server.getPlayerList().getPlayers().removeIf(this::isLocal);
        client.player = null;
        client.level = null;
        client.setScreen(null);
    }

    public boolean isLocal(ServerPlayer player) { return player.connection.hasClient(); }

    public List<String> runCommand(ServerPlayer player, String command) {
        int before = player.connection.sent.size();
        try {
            server.getCommands().getDispatcher().execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException exception) {
            return List.of("Error: " + exception.getMessage());
        }
        return player.connection.sent.subList(before, player.connection.sent.size()).stream()
                .filter(packet -> packet instanceof ClientboundSystemChatPacket chat && !chat.overlay())
                .map(packet -> ((ClientboundSystemChatPacket) packet).content().getString()).toList();
    }

    public InteractionResultHolder<ItemStack> useItem(ServerPlayer player, InteractionHand hand) {
        if (isLocal(player)) {
            client.player.setItemInHand(hand, player.getItemInHand(hand).copy());
            client.player.getItemInHand(hand).getItem().use(client.level, client.player, hand);
        }
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.getItem().use(player.serverLevel(), player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result;
    }

    public BlockState placeBlock(ServerPlayer player, BlockPos pos, Block block) {
        // Places the state directly, skipping the rest of what BlockItem placement does: the
        // canPlace check, consuming the stack and setPlacedBy.
        BlockPlaceContext context = new BlockPlaceContext(player.level(), player, InteractionHand.MAIN_HAND, new ItemStack(block), hit(pos));
        BlockState state = block.getStateForPlacement(context);
        player.level().setBlock(pos, state, Block.UPDATE_ALL);
        return state;
    }

    public InteractionResult useBlock(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        if (isLocal(player) && client.level.getBlockEntity(pos) != null) {
            client.player.setItemInHand(hand, player.getItemInHand(hand).copy());
            client.player.setShiftKeyDown(player.isShiftKeyDown());
            useBlockOn(client.level, client.player, pos, hand);
        }
        return useBlockOn(player.level(), player, pos, hand);
    }

    private static InteractionResult useBlockOn(Level level, Player player, BlockPos pos, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean holding = !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        // Sneaking while holding anything ends here with PASS, and the held item's own useOn is
        // never tried afterwards, though the game falls back to it when the block does not consume
        // the action.
        if (player.isShiftKeyDown() && holding) return InteractionResult.PASS;
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit(pos));
        if (itemResult != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && itemResult != ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION) {
            return itemResult.result();
        }
        return itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND
                ? state.useWithoutItem(level, player, hit(pos)) : InteractionResult.PASS;
    }

    private static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false); }

    private void handleClientPacket(Packet<?> packet) {
        if (client.level == null) return;
        if (packet instanceof ClientboundBlockUpdatePacket update) {
            client.level.setBlock(update.pos(), update.blockState(), Block.UPDATE_ALL);
        } else if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity blockEntity = client.level.getBlockEntity(data.getPos());
            if (blockEntity != null && blockEntity.getType() == data.type()) blockEntity.onDataPacket(data, RegistryAccess.INSTANCE);
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            client.showMessage(chat.content(), chat.overlay());
        } else if (packet instanceof ClientboundSetActionBarTextPacket actionBar) {
            client.showMessage(actionBar.text(), true);
        } else if (packet instanceof ClientboundCustomPayloadPacket payload) {
            NetworkManager.handleClientbound(payload);
        } else if (packet instanceof ClientboundOpenScreenPacket open) {
            openScreen(open);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen(ClientboundOpenScreenPacket open) {
        AbstractContainerMenu menu = open.type().create(open.containerId(), client.player.getInventory(), new FriendlyByteBuf(Unpooled.wrappedBuffer(open.extraData())));
        client.player.containerMenu = menu;
        MenuScreens.ScreenConstructor constructor = screens.get(open.type());
        if (constructor != null) client.setScreen((Screen) constructor.create(menu, client.player.getInventory(), open.title()));
    }

    // ---- ticks (step 9) ----

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client != null && client.level != null) {
                client.level.tick();
                syncMenuData();
            }
        }
    }

    private void syncMenuData() {
        server.getPlayerList().getPlayers().stream().filter(this::isLocal).forEach(player -> {
            AbstractContainerMenu serverMenu = player.containerMenu;
            AbstractContainerMenu clientMenu = client.player.containerMenu;
            if (serverMenu == null || clientMenu == null || serverMenu.containerId != clientMenu.containerId) return;
            // Copies every data slot value each tick, pairing slots by index up to the shorter
            // list, in place of the game's packets that send only changed values.
            for (int d = 0; d < Math.min(serverMenu.getDataSlots().size(), clientMenu.getDataSlots().size()); d++) {
                for (int index = 0; index < serverMenu.getDataSlots().get(d).getCount(); index++) {
                    clientMenu.getDataSlots().get(d).set(index, serverMenu.getDataSlots().get(d).get(index));
                }
            }
        });
    }

    // ---- client views ----

    public List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        // Only the hover name and the lines Architectury's tooltip event appends are produced; the
        // game's own tooltip also adds lines such as lore and enchantments.
        ClientTooltipEvent.ITEM.invoker().append(stack, lines, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
        return lines;
    }

    public List<ItemStack> creativeTabContents(ResourceLocation tab) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(tab).buildContents(new CreativeModeTab.ItemDisplayParameters(false));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderBlockEntity(BlockPos pos, float partialTick) {
        BlockEntity blockEntity = client.level.getBlockEntity(pos);
        BlockEntityRenderer renderer = rendererInstances.computeIfAbsent(blockEntity.getType(),
                type -> renderers.get(type).create(new BlockEntityRendererProvider.Context(client.getItemRenderer())));
        renderer.render(blockEntity, partialTick, new PoseStack(), new MultiBufferSource() { },
                LevelRenderer.getLightColor(client.level, pos), OverlayTexture.NO_OVERLAY);
    }
}
