package com.synodor.schematicmarket.client.gui;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.construction.ConstructionLoader;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;

/**
 * Building catalog screen
 * GUI texture: 195x162 pixels
 * Layout: 8 slots (4 columns x 2 rows)
 */
@Environment(EnvType.CLIENT)
public class CatalogScreen extends class_437 {
    
    /**
     * The background and the page-button sprites share this texture. The buttons sit below the
     * 162-pixel background region, at v=165 and v=176.
     */
    private static final class_2960 TEXTURE = new class_2960("schematicmarket", "textures/gui/catalog_gui.png");
    
    private static final int GUI_WIDTH = 195;
    private static final int GUI_HEIGHT = 162;
    
    // GUI position (centered)
    private int x;
    private int y;
    
    // Pagination
    private int currentPage = 0;
    /**
     * Must equal the length of the slot position arrays in drawConstructions and method_25402. A
     * larger value would index past the eight entries.
     */
    private static final int ITEMS_PER_PAGE = 8;
    
    // Construction list
    private final List<Construction> constructions;
    
    // Player's balance
    private long playerBalance;
    
    /**
     * The construction list is copied once, here, so currentPage can never point past a list that
     * shrank later. Entries the loader gains afterwards appear only in a newly built screen.
     */
    public CatalogScreen() {
        super(class_2561.method_43470("Schematic Market"));
        
        // Load all constructions
        this.constructions = new ArrayList<>(ConstructionLoader.getAllConstructions().values());
        
        // Sort by category and name
        constructions.sort((a, b) -> {
            // Orders by category, then by name, both ignoring case, so entries of one category sit
            // next to each other across pages.
            int categoryCompare = a.getCategory().compareToIgnoreCase(b.getCategory());
            if (categoryCompare != 0) return categoryCompare;
            return a.getName().compareToIgnoreCase(b.getName());
        });
    }

    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Center the GUI
        this.x = (this.field_22789 - GUI_WIDTH) / 2;
        // Recomputed on each call, so the panel re-centers when the window size changes. The
        // balance is read here only, not on every frame.
        this.y = (this.field_22790 - GUI_HEIGHT) / 2;
        
        // Get player's balance from EconomyManager
        this.playerBalance = EconomyManager.getClientBalance();
    }
    
    /**
     * Load construction thumbnail texture from resources
     */
    private class_2960 loadConstructionTexture(Construction construction) {
        try {
            // Get thumbnail path from construction data
            if (construction.getThumbnail() == null) {
                return null; // No custom thumbnail defined
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        // Bind the GUI texture
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        
        // Draw the GUI background from texture
        context.method_25302(TEXTURE, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        
        // Draw header (title, balance)
        drawHeader(context);
        
        // Draw construction slots
        drawConstructions(context, mouseX, mouseY);
        
        // Draw navigation buttons
        drawNavigationButtons(context, mouseX, mouseY);
        
        // Called after the panel is drawn, so whatever the superclass draws appears on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    private void drawHeader(class_332 context) {
        if (field_22793 == null) return;
        
        // Title at top-left
        context.method_51433(field_22793, "Schematic Market", x + 4, y + 7, 0xFFFFFF, true);
        
        // Balance at top-right (display as text)
        String balanceText = playerBalance + "";
        // The balance text is left-aligned at x+150, which leaves 45 pixels before the panel's
        // right edge.
        context.method_51433(field_22793, balanceText, x + 150, y + 7, 0xFFFF00, false);
    }
    
    private void drawConstructions(class_332 context, int mouseX, int mouseY) {
        class_4587 matrices = context.method_51448();
        
        int startIndex = currentPage * ITEMS_PER_PAGE;
        // With 19 entries, page 2 gives indices 16 to 19, which fills three slots. endIndex -
        // startIndex never exceeds 8, so slotIndex stays within the arrays.
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, constructions.size());
        
        // Grid layout: 4 columns x 2 rows
        // 42x42 slots, 47px spacing, centered
        int[] slotsX = {6, 53, 100, 147, 6, 53, 100, 147};
        // Rows start 62 pixels apart. The lower row ends at 89+42=131, and the last column ends at
        // 147+42=189, inside the 195-pixel width.
        int[] slotsY = {27, 27, 27, 27, 89, 89, 89, 89};
        // Each name sits 43 pixels below its slot top (27+43=70, 89+43=132), one pixel under the
        // 42-pixel thumbnail.
        int[] textY = {70, 70, 70, 70, 132, 132, 132, 132};
        
        for (int i = startIndex; i < endIndex; i++) {
            int slotIndex = i - startIndex;
            Construction construction = constructions.get(i);
            
            int slotX = x + slotsX[slotIndex];
            int slotY = y + slotsY[slotIndex];
            
            // Draw construction thumbnail from its identifier
            String thumbnailId = construction.getThumbnailId();
            if (thumbnailId != null && !thumbnailId.isEmpty()) {
                try {
                    // Parse identifier string
                    class_2960 thumbnailTexture = class_2960.method_12829(thumbnailId);
                    if (thumbnailTexture != null) {
                        RenderSystem.setShaderTexture(0, thumbnailTexture);
                        context.method_25290(thumbnailTexture, slotX, slotY, 0.0F, 0.0F, 42, 42, 42, 42);
                    } else {
                        // Failed to parse, draw gray rectangle
                        context.method_25294(slotX, slotY, slotX + 42, slotY + 42, 0xFF555555);
                    }
                } catch (Exception e) {
                    // Texture loading failed, draw gray rectangle
                    context.method_25294(slotX, slotY, slotX + 42, slotY + 42, 0xFF555555);
                }
            } else {
                // No thumbnail specified, draw gray rectangle placeholder
                context.method_25294(slotX, slotY, slotX + 42, slotY + 42, 0xFF555555);
            }
            
            // Draw construction name below texture, truncated if needed to fit under 42px wide texture
            String name = construction.getName();
            // A name wider than the slot is cut with a 38-pixel limit, so the appended "..." has
            // room.
            if (field_22793.method_1727(name) > 42) {
                // Truncate to fit
                name = field_22793.method_27523(name, 38) + "...";
            }
            
            // Text left-aligned with the texture
            int textX = x + slotsX[slotIndex];
            int textYPos = y + textY[slotIndex];
            context.method_51433(field_22793, name, textX, textYPos, 0xFFFFFF, false);
            
            // Draw price below name, scaled 0.6x
            String price = construction.getFinalPrice() + "";
            matrices.method_22903();
            // Translating before scaling places the 0,0 draw at textX, 10 pixels under the name,
            // at 60% size. The push/pop pair keeps the scale from carrying into the next slot.
            matrices.method_46416(textX, textYPos + 10, 0.0F);
            matrices.method_22905(0.6f, 0.6f, 1.0f);
            context.method_51433(field_22793, price, 0, 0, 0xFFFF00, false);
            matrices.method_22909();
            
            // Check if hovering
            if (mouseX >= slotX && mouseX < slotX + 42 &&
                mouseY >= slotY && mouseY < slotY + 42) {
                // Draw hover highlight
                context.method_25294(slotX, slotY, slotX + 42, slotY + 42, 0x80FFFFFF);
            }
        }
    }
    
    private void drawNavigationButtons(class_332 context, int mouseX, int mouseY) {
        // Rounds up: 17 entries give 3 pages. An empty list gives 0, so no buttons are drawn.
        int totalPages = (int) Math.ceil((double) constructions.size() / ITEMS_PER_PAGE);
        
        if (totalPages <= 1) return;
        
        // Buttons centered between the two rows: 
        // Full box: x=52, width=90
        // Icon width: 19px
        // Total width for 2 icons with 5px gap: 19 + 5 + 19 = 43px
        // Start: 52 + (90-43)/2 = 75
        int buttonAreaX = x + 52;
        int buttonAreaY = y + 148;
        int buttonAreaWidth = 90;
        
        int totalButtonWidth = 43;  // 19 + 5 + 19
        // (90-43)/2 is 23 in integer division, so the button pair spans x+75 to x+118.
        int buttonStartX = buttonAreaX + (buttonAreaWidth - totalButtonWidth) / 2;
        
        // Previous button (left)
        if (currentPage > 0) {
            // Button: skip 1px left edge, icon starts at x=1, y=165
            boolean hover = mouseX >= buttonStartX && mouseX < buttonStartX + 19 &&
                           mouseY >= buttonAreaY && mouseY < buttonAreaY + 9;
            // Each hover sprite sits 11 pixels below its normal sprite. Both are 19x9.
            int textureY = hover ? 176 : 165;  // Second row for hover state
            context.method_25302(TEXTURE, buttonStartX, buttonAreaY, 1, textureY, 19, 9);
        }
        
        // Next button (right)
        if (currentPage < totalPages - 1) {
            // Puts the next button at x+99 to x+118, leaving a 5-pixel gap after the previous
            // button.
            int nextX = buttonStartX + 24;  // 19 + 5 gap
            // Button: icon starts at x=22, y=165
            boolean hover = mouseX >= nextX && mouseX < nextX + 19 &&
                           mouseY >= buttonAreaY && mouseY < buttonAreaY + 9;
            int textureY = hover ? 176 : 165;  // Second row for hover state
            context.method_25302(TEXTURE, nextX, buttonAreaY, 22, textureY, 19, 9);
        }
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Check construction slot clicks
        int startIndex = currentPage * ITEMS_PER_PAGE;
        // Must match drawConstructions in page range and slot positions, or a click would select a
        // different entry than the one drawn there.
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, constructions.size());
        
        // Use same measurements as draw: 42x42 slots, 47px spacing
        int[] slotsX = {6, 53, 100, 147, 6, 53, 100, 147};
        int[] slotsY = {27, 27, 27, 27, 89, 89, 89, 89};
        
        for (int i = startIndex; i < endIndex; i++) {
            int slotIndex = i - startIndex;
            
            int slotX = x + slotsX[slotIndex];
            int slotY = y + slotsY[slotIndex];
            
            if (mouseX >= slotX && mouseX < slotX + 42 &&
                mouseY >= slotY && mouseY < slotY + 42) {
                Construction construction = constructions.get(i);
                onConstructionClicked(construction);
                // Returning true ends handling, so neither the page buttons nor the superclass see
                // this click.
                return true;
            }
        }
        
        // Check navigation button clicks
        int totalPages = (int) Math.ceil((double) constructions.size() / ITEMS_PER_PAGE);
        // The buttons at y+148 lie below the second slot row, which ends at y+131, so a click can
        // never hit both a slot and a button.
        if (totalPages > 1) {
            // Same measurements as drawNavigationButtons
            int buttonAreaX = x + 52;
            int buttonAreaY = y + 148;
            int buttonAreaWidth = 90;
            int totalButtonWidth = 43;  // 19 + 5 + 19
            int buttonStartX = buttonAreaX + (buttonAreaWidth - totalButtonWidth) / 2;
            
            // Previous button
            if (currentPage > 0 && mouseX >= buttonStartX && mouseX < buttonStartX + 19 &&
                mouseY >= buttonAreaY && mouseY < buttonAreaY + 9) {
                // The currentPage > 0 guard keeps the page from going negative.
                currentPage--;
                return true;
            }
            
            // Next button
            if (currentPage < totalPages - 1) {
                int nextX = buttonStartX + 24;  // 19 + 5 gap
                if (mouseX >= nextX && mouseX < nextX + 19 &&
                    mouseY >= buttonAreaY && mouseY < buttonAreaY + 9) {
                    // The guard keeps the page from passing totalPages - 1.
                    currentPage++;
                    return true;
                }
            }
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    private void onConstructionClicked(Construction construction) {
        // When field_22787 is null the click is ignored.
        if (this.field_22787 != null) {
            // Open detail screen for this construction
            this.field_22787.method_1507(new ConstructionDetailScreen(this, construction));
        }
    }
    
    /**
     * Update player's balance
     */
    public void updateBalance(long newBalance) {
        // Only stores the value. The header shows it from the next frame on.
        this.playerBalance = newBalance;
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
