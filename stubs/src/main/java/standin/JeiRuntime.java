// The host's part for JEI on the client: finds the @JeiPlugin classes, runs their registrations, keeps what they register, lays out and draws recipes.
package standin;

import java.util.*;
import java.util.function.BiConsumer;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.*;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import mezz.jei.api.helpers.IJeiHelpers;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class JeiRuntime implements IGuiHelper {
    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<RecipeType<?>> types) { }
    public record TransferHandler(Class<?> menuClass, MenuType<?> menuType, RecipeType<?> type, int recipeSlotStart, int recipeSlotCount,
                                  int inventorySlotStart, int inventorySlotCount) { }

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final List<TransferHandler> transferHandlers = new ArrayList<>();

    private JeiRuntime() {
    }

    // JEI starts on the client once the player is in a world; the dedicated server has none.
    public static JeiRuntime start(GameHost host) throws ReflectiveOperationException {
        if (host.client == null) throw new IllegalStateException("JEI runs on the client only");
        JeiRuntime jei = new JeiRuntime();
        for (Class<?> type : host.modClasses) {
            if (type.isAnnotationPresent(JeiPlugin.class)) jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
        }
        IJeiHelpers helpers = () -> jei;
        // Only these five plugin hooks run here, in this order. JEI itself also calls others, such
        // as registerItemSubtypes and onRuntimeAvailable, and none of those run in this stub.
        for (IModPlugin plugin : jei.plugins) plugin.registerCategories(new IRecipeCategoryRegistration() {
            @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> category : added) {
                    if (jei.categories.putIfAbsent(category.getRecipeType(), category) != null) throw new IllegalArgumentException("Duplicate category " + category.getRecipeType().uid());
                }
            }

            @Override public IJeiHelpers getJeiHelpers() { return helpers; }
        });
        for (IModPlugin plugin : jei.plugins) plugin.registerRecipes(new IRecipeRegistration() {
            @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) { jei.recipes.computeIfAbsent(jei.known(type), key -> new ArrayList<>()).addAll(added); }
        });
        for (IModPlugin plugin : jei.plugins) plugin.registerRecipeCatalysts((stack, types) -> {
            for (RecipeType<?> type : types) jei.catalysts.computeIfAbsent(jei.known(type), key -> new ArrayList<>()).add(stack.copy());
        });
        for (IModPlugin plugin : jei.plugins) plugin.registerGuiHandlers(new IGuiHandlerRegistration() {
            @Override public <S extends AbstractContainerScreen<?>> void addRecipeClickArea(
                    Class<? extends S> screen, int x, int y, int width, int height, RecipeType<?>... types) {
                jei.clickAreas.add(new ClickArea(screen, x, y, width, height, Arrays.stream(types).<RecipeType<?>>map(jei::known).toList()));
            }
        });
        for (IModPlugin plugin : jei.plugins) plugin.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> menu, MenuType<C> menuType,
                    RecipeType<R> type, int recipeStart, int recipeCount, int inventoryStart, int inventoryCount) {
                jei.transferHandlers.add(new TransferHandler(menu, menuType, jei.known(type), recipeStart, recipeCount, inventoryStart, inventoryCount));
            }
        });
        return jei;
    }

    // Registrations may only name recipe types whose category was registered.
    private <T> RecipeType<T> known(RecipeType<T> type) {
        if (!categories.containsKey(type)) throw new IllegalArgumentException("No category for recipe type " + type.uid());
        return type;
    }

    public <T> List<T> recipes(RecipeType<T> type) {
        return recipes.getOrDefault(type, List.of()).stream().<T>map(type.recipeClass()::cast).toList();
    }

    // Lays out a recipe through its category, as JEI does before showing it.
    @SuppressWarnings("unchecked")
    public <T> Layout<T> setRecipe(RecipeType<T> type, T recipe) {
        Layout<T> layout = new Layout<>((IRecipeCategory<T>) categories.get(known(type)), recipe);
        // The focus group is always empty in this stub. JEI passes the focuses of the current
        // lookup, so a category that reads them finds none here.
        layout.category.setRecipe(layout, recipe, new IFocusGroup() { });
        return layout;
    }

    @Override
    public String toString() {
        StringJoiner held = new StringJoiner(", ", "JEI: " + categories.size() + " categories (", ")");
        categories.keySet().forEach(type -> held.add(type.uid() + ": " + recipes.getOrDefault(type, List.of()).size() + " recipes, "
                + catalysts.getOrDefault(type, List.of()).size() + " catalysts"));
        return held + ", " + clickAreas.size() + " click areas, " + transferHandlers.size() + " transfer handlers";
    }

    public static final class Layout<T> implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final IRecipeCategory<T> category;
        public final T recipe;
        public final List<Slot> slots = new ArrayList<>();

        private Layout(IRecipeCategory<T> category, T recipe) {
            this.category = category;
            this.recipe = recipe;
        }

        @Override
        public Slot addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(this, role, x, y);
            slots.add(slot);
            return slot;
        }

        public List<Slot> slots(RecipeIngredientRole role) { return slots.stream().filter(slot -> slot.role == role).toList(); }

        // Draws the recipe at the origin with the mouse at (mouseX, mouseY) in the recipe's own coordinates.
        public GuiGraphics draw(double mouseX, double mouseY) {
            GuiGraphics graphics = new GuiGraphics();
            // Only the category's own draw runs here. JEI also draws the recipe slots and their
            // ingredients, which this stub leaves out.
            category.draw(recipe, this, graphics, mouseX, mouseY);
            return graphics;
        }
    }

    public static final class Slot implements IRecipeSlotBuilder {
        private final Layout<?> layout;
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        private final List<BiConsumer<IRecipeSlotsView, ITooltipBuilder>> tooltipCallbacks = new ArrayList<>();

        private Slot(Layout<?> layout, RecipeIngredientRole role, int x, int y) {
            this.layout = layout;
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override public Slot addItemStack(ItemStack stack) { stacks.add(stack); return this; }
        @Override public Slot addItemStacks(List<ItemStack> added) { stacks.addAll(added); return this; }
        @Override public Slot addIngredients(Ingredient ingredient) { return addItemStacks(List.of(ingredient.getItems())); }
        @Override public Slot addRichTooltipCallback(BiConsumer<IRecipeSlotsView, ITooltipBuilder> callback) { tooltipCallbacks.add(callback); return this; }

        // The lines JEI adds below the hovered stack's own tooltip.
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            tooltipCallbacks.forEach(callback -> callback.accept(layout, lines::add));
            return lines;
        }
    }

    // ---- drawables (IGuiHelper) ----

    private record Region(ResourceLocation texture, int u, int v, int width, int height) implements IDrawableStatic, IDrawableBuilder {
        @Override public IDrawableStatic build() { return this; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public void draw(GuiGraphics graphics, int x, int y) { draw(graphics, x, y, width); }

        void draw(GuiGraphics graphics, int x, int y, int shownWidth) {
            if (texture != null && shownWidth > 0) graphics.blit(texture, x, y, u, v, shownWidth, height);
        }
    }

    // Revealed from the left over the cycle, by the client level's game time.
    private record Animated(Region region, int ticksPerCycle, boolean inverted) implements IDrawableAnimated {
        @Override public int getWidth() { return region.width; }
        @Override public int getHeight() { return region.height; }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            int shown = (int) (Minecraft.getInstance().level.getGameTime() % ticksPerCycle * region.width / ticksPerCycle);
            region.draw(graphics, x, y, inverted ? region.width - shown : shown);
        }
    }

    public record IngredientIcon(Object ingredient) implements IDrawable {
        @Override public int getWidth() { return 16; }
        @Override public int getHeight() { return 16; }
        /**
         * This draws nothing in this stub, unlike JEI, whose drawable ingredient renders the
         * ingredient at (x, y).
         */
        @Override public void draw(GuiGraphics graphics, int x, int y) { }
    }

    @Override
    public IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height) { return new Region(texture, u, v, width, height); }

    @Override
    public IDrawableStatic createBlankDrawable(int width, int height) { return new Region(null, 0, 0, width, height); }

    @Override
    public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted) {
        // startDirection is ignored here, so the region is always revealed from the left. The cast
        // also fails for any drawable not made by this helper. JEI honours the start direction and
        // accepts any static drawable.
        return new Animated((Region) drawable, ticksPerCycle, inverted);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new IngredientIcon(ingredient); }
}
