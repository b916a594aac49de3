/*
 * Shows one construction's details on a fixed panel centered on screen and lets the player pick a
 * rotation and request a purchase. Each frame, method_25394 draws the background, then the header,
 * gallery, info, description, rotation options and purchase button. method_25402 and method_25401
 * repeat the same pixel rectangles to hit-test clicks and scroll. method_25426 sets the panel
 * origin, reads the cached client balance and wraps the description, all of which drawing relies
 * on. A purchase writes the construction id and chosen rotation to a buffer, sends it to the
 * server and returns to the parent screen, as the back area also does.
 */
package com.synodor.schematicmarket.client.gui;

import com.synodor.schematicmarket.construction.Construction;
import com.synodor.schematicmarket.economy.EconomyManager;
import com.synodor.schematicmarket.network.PurchaseConstructionC2SPacket;
import com.synodor.schematicmarket.util.TranslationManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;

/**
 * Construction detail screen
 * GUI texture: 195x162 pixels
 * Layout: Gallery, Information, Description, Rotation, Purchase button
 */
@Environment(EnvType.CLIENT)
public class ConstructionDetailScreen extends class_437 {
    
    /**
     * The panel is copied from the top-left 195x162 region of this sheet, and the purchase button
     * states come from strips below it starting at y=167.
     */
    private static final class_2960 TEXTURE = new class_2960("schematicmarket", "textures/gui/detail_gui.png");
    
    /**
     * method_25426 subtracts the panel size from the screen size and halves the rest, so on a
     * 427x240 screen the origin is (116, 39).
     */
    private static final int GUI_WIDTH = 195;
    private static final int GUI_HEIGHT = 162;
    
    // GUI position (centered)
    private int x;
    private int y;
    
    /**
     * Screen shown again by method_25419, whether the player clicks the back area or completes a
     * purchase.
     */
    private final class_437 parent;
    /**
     * Source of every displayed value and of the id sent when purchasing; held for the whole life
     * of the screen.
     */
    private final Construction construction;
    
    // Player's balance
    private long playerBalance;
    
    // Current image in gallery
    private int currentImageIndex = 0;
    
    // Selected rotation (0-3)
    private int selectedRotation = 0;
    
    // Description scroll
    private int descriptionScroll = 0;
    /**
     * Rebuilt on each call of method_25426. descriptionScroll is not reset there; drawDescription
     * clamps it instead.
     */
    private List<String> descriptionLines = new ArrayList<>();
    
    /**
     * Titles the screen with the construction name; layout and balance are left to method_25426.
     */
    public ConstructionDetailScreen(class_437 parent, Construction construction) {
        super(class_2561.method_43470(construction.getName()));
        this.parent = parent;
        this.construction = construction;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Center the GUI
        this.x = (this.field_22789 - GUI_WIDTH) / 2;
        // Integer division floors, so an odd leftover puts the extra pixel on the right or bottom.
        this.y = (this.field_22790 - GUI_HEIGHT) / 2;
        
        // Get player's balance
        this.playerBalance = EconomyManager.getClientBalance();
        
        // Wrap description text
        this.descriptionLines = wrapText(construction.getDescription(), 110);
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        // Bind the GUI texture
        RenderSystem.setShader(class_757::method_34542);
        // Resets the tint to opaque white so the texture draws in its own colors.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        
        // Draw the GUI background from texture
        context.method_25302(TEXTURE, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        
        // Draw header (back button, balance)
        drawHeader(context);
        
        // Draw gallery
        drawGallery(context, mouseX, mouseY);
        
        // Draw information
        drawInfo(context);
        
        // Draw description
        drawDescription(context);
        
        // Draw rotation selector
        drawRotationSelector(context, mouseX, mouseY);
        
        // Draw purchase button
        drawPurchaseButton(context, mouseX, mouseY);
        
        // Called last, so anything the superclass renders lands on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    private void drawHeader(class_332 context) {
        // Back text
        String backText = TranslationManager.translate("gui.schematicmarket.detail.back");
        // The label sits inside the 96x12 area from (x+4, y+4) that method_25402 treats as the
        // back button.
        context.method_51433(this.field_22793, backText, x + 4, y + 7, 0x000000, false);
        
        // Balance (top-right)
        String balanceText = playerBalance + "";
        // Shows the balance cached by method_25426 or set by updateBalance; it is not re-read each
        // frame.
        context.method_51433(this.field_22793, balanceText, x + 150, y + 7, 0xFFFF00, false);
    }
    
    private void drawGallery(class_332 context, int mouseX, int mouseY) {
        int imgX = x + 6;
        int imgY = y + 27;
        
        // Try to load construction thumbnail from its identifier
        String thumbnailId = construction.getThumbnailId();
        // Null and empty ids both fall through to the gray placeholder, so an entry without a
        // thumbnail still fills the 94x94 gallery square.
        if (thumbnailId != null && !thumbnailId.isEmpty()) {
            try {
                // Parse identifier string
                class_2960 thumbnail = class_2960.method_12829(thumbnailId);
                if (thumbnail != null) {
                    RenderSystem.setShaderTexture(0, thumbnail);
                    // Passing 94 as both the drawn size and the texture size maps the full texture
                    // onto the square.
                    context.method_25290(thumbnail, imgX, imgY, 0.0F, 0.0F, 94, 94, 94, 94);
                } else {
                    // Failed to parse, draw gray rectangle
                    context.method_25294(imgX, imgY, imgX + 94, imgY + 94, 0xFF555555);
                }
            } catch (Exception e) {
                // Texture loading failed, draw gray rectangle
                context.method_25294(imgX, imgY, imgX + 94, imgY + 94, 0xFF555555);
            }
        } else {
            // No thumbnail specified, draw gray rectangle placeholder
            context.method_25294(imgX, imgY, imgX + 94, imgY + 94, 0xFF555555);
        }
    }
    
    private void drawInfo(class_332 context) {
        class_4587 matrices = context.method_51448();
        int infoX = x + 104;
        int infoY = y + 28;
        
        // Construction name
        String name = construction.getName();
        // Names wider than 86 px are cut to 82 px and given "...", leaving room for the dots in
        // the info column.
        if (field_22793.method_1727(name) > 86) name = field_22793.method_27523(name, 82) + "...";
        context.method_51433(field_22793, name, infoX, infoY, 0xFFFFFF, true);
        
        // Category
        matrices.method_22903();
        // Each scaled line pushes the matrix, moves to its spot, scales, draws at (0,0) and pops,
        // so the scale never leaks into later draws. The offsets 12, 21 and 28 below infoY stack
        // the category, author and size under the name.
        matrices.method_46416(infoX, infoY + 12, 0.0F);
        matrices.method_22905(0.8f, 0.8f, 1.0f);
        context.method_51433(field_22793, construction.getCategory(), 0, 0, 0xFFFFFF, false);
        matrices.method_22909();
        
        // Author
        String author = TranslationManager.translate("gui.schematicmarket.detail.author", construction.getAuthor());
        matrices.method_22903();
        matrices.method_46416(infoX, infoY + 21, 0.0F);
        matrices.method_22905(0.65f, 0.65f, 1.0f);
        context.method_51433(field_22793, author, 0, 0, 0xFFFFFF, false);
        matrices.method_22909();
        
        // Size
        String size = TranslationManager.translate("gui.schematicmarket.detail.size", 
            construction.getWidth(), construction.getHeight(), construction.getLength());
        matrices.method_22903();
        matrices.method_46416(infoX, infoY + 28, 0.0F);
        matrices.method_22905(0.6f, 0.6f, 1.0f);
        context.method_51433(field_22793, size, 0, 0, 0xFFFFFF, false);
        matrices.method_22909();
    }
    
    private void drawDescription(class_332 context) {
        class_4587 matrices = context.method_51448();
        int descX = x + 105;
        int descY = y + 63;
        int descHeight = 57;
        
        // Draw description directly with 0.75x scale
        matrices.method_22903();
        matrices.method_46416(descX, descY, 0.0F);
        matrices.method_22905(0.75f, 0.75f, 1.0f);
        
        // Seven 9 px lines at 0.75 scale take about 47 px of the 57 px box, leaving room at its
        // bottom for the scroll hint.
        int maxLines = 7;
        int startLine = Math.max(0, Math.min(descriptionScroll, descriptionLines.size() - maxLines));
        int endLine = Math.min(startLine + maxLines, descriptionLines.size());
        
        int lineY = 0;
        for (int i = startLine; i < endLine; i++) {
            context.method_51433(field_22793, descriptionLines.get(i), 0, lineY, 0xFFFFFF, false);
            lineY += 9;
        }
        
        matrices.method_22909();
        
        // Scroll indicator if needed
        if (descriptionLines.size() > maxLines) {
            matrices.method_22903();
            matrices.method_46416(descX + 50, descY + descHeight - 5, 0.0F);
            matrices.method_22905(0.50f, 0.50f, 1.0f);
            // Reports the first visible line, counting from one, and the total; the 10-line case
            // above shows "↕ 4/10".
            String scrollHint = String.format("↕ %d/%d", startLine + 1, descriptionLines.size());
            context.method_51433(field_22793, scrollHint, 0, 0, 0x888888, false);
            matrices.method_22909();
        }
    }
    
    private void drawRotationSelector(class_332 context, int mouseX, int mouseY) {
        class_4587 matrices = context.method_51448();
        int rotX = x + 5;
        int rotY = y + 124;
        
        // Label
        matrices.method_22903();
        matrices.method_46416(rotX, rotY, 0.0F);
        matrices.method_22905(0.75f, 0.75f, 1.0f);
        String rotLabel = TranslationManager.translate("gui.schematicmarket.detail.rotation");
        context.method_51433(this.field_22793, rotLabel, 0, 0, 0xFFFFFF, false);
        matrices.method_22909();
        
        // 0°/90°/180°/270° in one line
        String[] rotations = {"0°", "90°", "180°", "270°"};
        // Options start 42 px right of the label and advance 28 px, so they begin at x+47, x+75,
        // x+103 and x+131; method_25402 uses these same positions.
        int optionX = rotX + 42;  // Spacing after the rotation label
        
        for (int i = 0; i < rotations.length; i++) {
            boolean selected = (selectedRotation == i);
            // The hover box is 22x8 px in unscaled screen space, matching the click test.
            boolean hover = mouseX >= optionX && mouseX < optionX + 22 &&
                           mouseY >= rotY && mouseY < rotY + 8;
            
            // Selection wins over hover: the chosen option stays yellow even under the cursor. The
            // others turn white on hover and gray otherwise.
            int color = selected ? 0xFFFF00 : (hover ? 0xFFFFFF : 0xAAAAAA);
            String text = rotations[i];
            // "§n" is the Minecraft formatting code for underline, marking the chosen rotation.
            if (selected) text = "§n" + text;
            
            // Draw with 0.7x scale
            matrices.method_22903();
            matrices.method_46416(optionX, rotY, 0.0F);
            matrices.method_22905(0.7f, 0.7f, 1.0f);
            context.method_51433(this.field_22793, text, 0, 0, color, false);
            matrices.method_22909();
            
            optionX += 28;
        }
    }
    
    private void drawPurchaseButton(class_332 context, int mouseX, int mouseY) {
        // Button dimensions: 120x18
        int buttonWidth = 120;
        int buttonHeight = 18;
        // (185-120)/2 is 32, so the button spans x+36 to x+156 and y+138 to y+156; method_25402
        // repeats this arithmetic.
        int buttonX = x + 4 + (185 - buttonWidth) / 2;  // Center horizontally, offset 4px right
        int buttonY = y + 138;
        
        // Compares the cached balance with getFinalPrice, so the button state changes only when
        // the balance is refreshed.
        boolean canAfford = playerBalance >= construction.getFinalPrice();
        boolean hover = mouseX >= buttonX && mouseX < buttonX + buttonWidth &&
                       mouseY >= buttonY && mouseY < buttonY + buttonHeight;
        
        // Get texture Y position for the button state
        int textureY;
        // Unaffordable takes precedence, so hovering a disabled button still shows the disabled
        // strip.
        if (!canAfford) {
            textureY = 187;  // Disabled state
        } else if (hover) {
            textureY = 207;  // Hover state
        } else {
            textureY = 167;  // Normal state
        }
        
        // Draw button (skip transparent borders, start at actual button area)
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Each state is a 120x18 strip at source x 22, on rows 167, 187 and 207 of the sheet.
        context.method_25302(TEXTURE, buttonX, buttonY, 22, textureY, buttonWidth, buttonHeight);
        
        // Draw price with gem icon
        String priceText = construction.getFinalPrice() + " 💎";
        int textWidth = this.field_22793.method_1727(priceText);
        // Centers the price by its measured width; text wider than 120 px gets a negative offset
        // and spills past both edges.
        int textX = buttonX + (buttonWidth - textWidth) / 2;
        int textY = buttonY + 5;  // Centered vertically on 18px button
        
        // Gray if can't afford, black if can
        int textColor = canAfford ? 0x000000 : 0x888888;
        context.method_51433(this.field_22793, priceText, textX, textY, textColor, false);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Back button (detect on "Back" text)
        if (mouseX >= x + 4 && mouseX < x + 100 && mouseY >= y + 4 && mouseY < y + 16) {
            // method_25419 here swaps to the parent screen rather than closing the GUI.
            method_25419();
            return true;
        }
        
        // Rotation options (same positions as drawRotationSelector)
        int rotX = x + 42;
        int rotY = y + 124;
        for (int i = 0; i < 4; i++) {
            // rotX is already x+42, and adding 5 gives the same x+47 + i*28 positions that
            // drawRotationSelector draws.
            int optionX = rotX + 5 + i * 28;
            if (mouseX >= optionX && mouseX < optionX + 22 &&
                mouseY >= rotY && mouseY < rotY + 8) {
                // Only the client-side choice changes; it reaches the server when purchasing.
                selectedRotation = i;
                return true;
            }
        }
        
        // Purchase button (120x18, centered)
        int buttonWidth = 120;
        int buttonHeight = 18;
        int buttonX = x + 4 + (185 - buttonWidth) / 2;  // Center horizontally, offset 4px right
        int buttonY = y + 138;
        if (mouseX >= buttonX && mouseX < buttonX + buttonWidth &&
            mouseY >= buttonY && mouseY < buttonY + buttonHeight) {
            // Only trigger if player can afford it
            if (playerBalance >= construction.getFinalPrice()) {
                onPurchaseClicked();
            }
            // Returning true even when nothing was bought keeps the click away from the superclass
            // handler.
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    private void onPurchaseClicked() {
        // Without a client and player, nothing is sent and the screen stays open.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Send packet to server
            class_2540 buf = PacketByteBufs.create();
            // Payload order is the construction id as a string, then the rotation index 0 to 3 as
            // an int.
            buf.method_10814(construction.getId());
            buf.writeInt(selectedRotation);
            ClientPlayNetworking.send(PurchaseConstructionC2SPacket.ID, buf);
            
            // Chat feedback shown locally; the outcome of the purchase is not awaited.
            this.field_22787.field_1724.method_7353(
                class_2561.method_43470("§7Purchasing " + construction.getName() + "..."), 
                false
            );
            // Returns to the parent screen right after the packet is sent.
            method_25419();
        }
    }
    
    /**
     * Called with 110 from method_25426; at the 0.75 draw scale that is 82.5 px, inside the 83 px
     * box that method_25401 tests.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        
        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            // Measures the candidate line; a fitting word gets a separator only when the line
            // already has text.
            if (this.field_22793.method_1727(testLine) <= maxWidth) {
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            } else {
                // A line that already holds words is flushed, and the word, cut to the width,
                // starts the next line. A word too wide for an empty line is truncated and stored
                // alone, leaving currentLine empty.
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(this.field_22793.method_27523(word, maxWidth));
                } else {
                    // Word too long, truncate
                    lines.add(this.field_22793.method_27523(word, maxWidth));
                }
            }
        }
        
        // Flushes the last partial line. An empty description splits into one empty word that
        // never adds text, so it yields no lines.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }
        
        return lines;
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scroll description
        int descX = x + 105;
        int descY = y + 63;
        int descWidth = 83;
        int descHeight = 57;
        // Same 83x57 box at x+105, y+63 that drawDescription fills.
        if (mouseX >= descX && mouseX < descX + descWidth &&
            mouseY >= descY && mouseY < descY + descHeight) {
            // The 7 must equal maxLines in drawDescription. With 10 lines, scrolling is limited to 0
            // to 3.
            int maxScroll = Math.max(0, descriptionLines.size() - 7);  // Matches maxLines
            if (amount > 0) {
                descriptionScroll = Math.max(0, descriptionScroll - 1);
            } else if (amount < 0) {
                descriptionScroll = Math.min(maxScroll, descriptionScroll + 1);
            }
            return true;
        }
        
        return super.method_25401(mouseX, mouseY, amount);
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Overrides the default close so the parent returns; with no client, nothing happens.
            this.field_22787.method_1507(parent);
        }
    }
    
    /**
     * Update player's balance
     */
    public void updateBalance(long newBalance) {
        // Lets a caller push a new balance without reinitializing; the header and button state
        // pick it up on the next frame.
        this.playerBalance = newBalance;
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
