/*
 * Draws and drives a BMI calculator on a full-screen canvas whose behaviour depends on
 * screenState: 1 is the main menu, 2 the input menu for name, gender, weight and height, 3 a
 * scrolling chart and 4 the history list. keyPressed moves selectedIndex over displayItems and, on
 * select, switches state, opens an LCDUI Form for one input row, or computes the BMI. A Form's Ok
 * command comes back through commandAction, which writes the entered value into displayItems and
 * advances the selection. Calculate converts kilograms and feet/inches to pounds and inches, hands
 * the result to midlet.bmiCanvas, saves a "~"-separated record through HistoryStore and shows that
 * canvas. The history list reads historyLabels and historyData, which setHistoryEntry fills, and a
 * Timer started in showNotify runs a CanvasRefreshTask every second while the canvas is visible.
 * buildMenu must run before the main menu is first drawn, since menuSize stays 0 until setMenu is
 * called.
 */
package app;

import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.AdManager;

/**
 * Listens both as CommandListener, for the forms and the history list it builds, and as
 * ItemCommandListener; both commandAction methods route the Ok command the same way.
 */
public final class BmiScreen extends Canvas implements CommandListener, ItemCommandListener {

    /**
     * Static so the static drawText can use them; each construction overwrites them with this
     * canvas's size, read after full-screen mode is switched on.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Non-null exactly while the canvas is shown: showNotify creates it and hideNotify cancels and
     * clears it.
     */
    private Timer refreshTimer;
    private MyMidlet midlet;
    private Image menuBarImage;
    private Image menuBarSelImage;
    private static Image logoImage;
    private static Image arrowImage;
    private static Image arrowSelImage;
    private Image[] calcImages = new Image[2];
    private Font font;
    /**
     * Row under the cursor; besides 0..menuSize-1 it takes -1 or menuSize when keyPressed hands
     * focus to AdManager's top or bottom state, and then no menu row is highlighted.
     */
    int selectedIndex = 0;
    /**
     * 1 main menu, 2 input menu, 3 chart, 4 history list; paint, keyPressed and commandAction all
     * branch on it.
     */
    int screenState = 1;
    /** The input-menu state, which BmiCanvas's back key returns to. */
    static final int INPUT_MENU = 2;
    private TextScroller chartScreen;
    private HistoryStore storage;
    /**
     * Tick counter; tick wraps it to 0 when it reaches AdManager.getFrameLimit().
     */
    private int animFrame = 0;
    /**
     * Equals displayItems.length after every setMenu; it is 0 until the first setMenu, so paint
     * draws no rows before then.
     */
    private int menuSize = 0;
    /**
     * Main-menu strings from buildMenu, kept so leaving the history list can restore the menu with
     * setMenu(menuItems).
     */
    private String[] menuItems;
    /**
     * Input-menu rows; each later becomes label plus " " plus value in displayItems, and the
     * Calculate check relies on these label lengths: "Name : " is 7 characters, "Gender :" 8,
     * "Weight(Kg) :" 12 and "Height :" 8.
     */
    String[] labels = {"Name : ", "Gender :", "Weight(Kg) :", "Height :", "Calculate"};
    /**
     * When false, a main-menu selection maps to the action one row above; buildMenu sets it to
     * true.
     */
    private static boolean hasHeader = true;
    /**
     * Together with showBuy marks which of the four main-menu layouts buildMenu made, and
     * keyPressed uses the same pair to map a row index to its action, so both places must change
     * together.
     */
    private static boolean canContinue;
    private static boolean showBuy;
    /**
     * Strings painted as the current menu rows; setMenu copies into a fresh array, so editing
     * input rows never changes labels or menuItems.
     */
    private String[] displayItems = null;
    private TextField inputField;
    private TextField feetField;
    private TextField inchField;
    /**
     * On the input menu, the row whose form is open; commandAction checks it first, and 1 always
     * routes Ok to the gender handler.
     */
    private int fieldIndex = 0;
    private double bmi = 0.0;
    /**
     * Set when Calculate is chosen with an incomplete row; while true, up and down are ignored and
     * paint draws a message box.
     */
    private boolean showWarning = false;
    /**
     * Total height in inches as a string, e.g. "68" for 5 ft 8 in; parsed when Calculate runs.
     */
    private String heightInput;
    public String userWeight;
    public String userName;
    /**
     * Parallel arrays: historyData[i] is the full "~"-separated record and historyLabels[i] its
     * list text, so a list index selects the record by the same i.
     */
    public String[] historyLabels = null;
    public String[] historyData = null;
    private List historyList;
    private Form form;
    /**
     * Commands are created anew each time a form or the history list is built, and commandAction
     * compares by identity, so these fields must hold the commands of the displayable currently on
     * screen.
     */
    private Command backCommand;
    private Command okCommand;
    private Command deleteCommand;
    private Command deleteAllCommand;
    private ChoiceGroup genderGroup;
    /**
     * True while a history detail form is shown, so Back returns to the list rather than to the
     * canvas.
     */
    private boolean showingHistory = false;
    private String gender = "";
    /**
     * Height as shown in the input row, feet and inches joined by a dot, e.g. "5.8".
     */
    private String heightText = "";

    /**
     * Full-screen mode is set first so getHeight and getWidth return the whole display used for
     * layout and image scaling.
     */
    public BmiScreen(MyMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // All images load in one try block, so a failing load leaves that image and every later
        // one in the block unassigned.
        try {
            logoImage = Image.createImage("/manubak.png");
            arrowImage = Image.createImage("/arrow.png");
            arrowSelImage = Image.createImage("/arrow1.png");
            menuBarImage = Image.createImage("/menubar.png");
            // The bar images are stretched to the screen width minus 30 and one font height plus
            // 5, so each bar is a little taller than a line of text.
            menuBarImage = scaleImage(menuBarImage, screenWidth - 30, font.getHeight() + 5);
            menuBarSelImage = Image.createImage("/menubar1.png");
            menuBarSelImage = scaleImage(menuBarSelImage, screenWidth - 30, font.getHeight() + 5);
            this.calcImages[0] = Image.createImage("/calculate.png");
            this.calcImages[1] = Image.createImage("/calculatesel.png");
        } catch (Exception e) {
        }
        // The store name must match receiveStoreName in the Delete All handler, which deletes and
        // reopens the store by that name.
        storage = new HistoryStore(this, "save_done_BMI");
        String text = Labels.chartText;
        chartScreen = new TextScroller(text, screenWidth, screenHeight);
    }

    /**
     * The null check keeps a single timer if showNotify is called again; the first run is after
     * 100 ms and then every 1000 ms.
     */
    protected final void showNotify() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(
                    new CanvasRefreshTask(this),
                    100, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and showNotify makes a
     * new one next time.
     */
    protected final void hideNotify() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    // Nearest-neighbour resize.
    private static Image scaleImage(Image image, int scaledWidth, int scaledHeight) {
        // A null source yields a new blank mutable image of the target size rather than failing.
        if (image == null) {
            return Image.createImage(scaledWidth, scaledHeight);
        }

        int height = image.getHeight();
        int width = image.getWidth();
        // At the same size the source object itself is returned, without a copy.
        if (height == scaledHeight && width == scaledWidth) {
            return image;
        }

        int i;
        int i2;
        int i3;
        int i4;
        // Reads every source pixel as ARGB into one int array; memory use is width × height ints
        // plus the same again for the result.
        int[] src_row = new int[(width * height)];
        image.getRGB(src_row, 0, width, 0, 0, width, height);
        int[] dst_row = new int[(scaledWidth * scaledHeight)];
        for (i = 0; i < scaledHeight; i++) {
            i2 = i * scaledWidth;
            // Source row for destination row i, truncated by integer division, times width to get
            // its start offset; scaling 40 rows to 20 reads source rows 0, 2, 4 and so on.
            i3 = (i * height / scaledHeight) * width;
            for (i4 = 0; i4 < scaledWidth; i4++) {
                // Source column is i4 × width / scaledWidth, so stretching 100 columns to 300
                // repeats each source column three times.
                dst_row[i2 + i4] = src_row[i3 + ((i4 * width) / scaledWidth)];
            }
        }
        // processAlpha true keeps the source transparency in the scaled image.
        Image scaledImage = Image.createRGBImage(dst_row, scaledWidth, scaledHeight, true);
        return scaledImage;
    }

    /**
     * Clears to white and centres the logo on every call, then draws the layer for screenState,
     * then the warning box if set, and AdManager's overlay and footer last so they stay on top.
     */
    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (logoImage != null) {
            g.drawImage(logoImage, screenWidth / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        // The banner is placed 20 pixels above the bottom on the input menu and at the bottom edge
        // on the main menu.
        if (screenState == 2 || screenState == 1) {
            if (AdManager.isActive()) {
                if (screenState == 2) {
                    AdManager.drawBanner(this.getWidth(), this.getHeight(), 0, this.getHeight() - 20);
                } else if (screenState == 1) {
                    AdManager.drawBanner(this.getWidth(), this.getHeight(), 0, this.getHeight());
                }
            }
            // Centres the block as if each row took font height plus 8, while rows advance by font
            // height plus 10; with a 12-pixel font, 5 rows and a 320-pixel screen, y starts at
            // (320 − 100) / 2 = 110 and rows sit at 110, 132, 154, 176 and 198.
            int y = (screenHeight - (this.menuSize * (this.font.getHeight() + 8))) / 2;
            for (int i = 0; i < this.menuSize; i++) {
                // The test is true for every row of the main menu (state 1), whether it has 5, 6
                // or 7 items. On the input menu (state 2) it is true for every row except the
                // last, which is drawn as the Calculate image instead of a bar.
                if (i < this.menuSize - 1 && this.menuSize == 5 || screenState == 1
                        || this.menuSize == 6 || this.menuSize == 7) {

                    // The highlighted row gets menuBarImage and, only in a five-row menu, the
                    // arrow near the right edge; other rows get menuBarSelImage.
                    if (i == this.selectedIndex) {
                        g.drawImage(this.menuBarImage, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                        if (this.menuSize == 5) {
                            g.drawImage(arrowImage, screenWidth - 20, y + 3, Graphics.RIGHT | Graphics.TOP);
                        }
                    } else {
                        g.drawImage(this.menuBarSelImage, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    }

                    if (i == this.selectedIndex) {
                        g.setColor(255, 0, 0);
                    } else {
                        g.setColor(0x000000);
                    }
                    // Red marks the selected row and black the others, but the entry equal to
                    // AdManager.getMenuLabel() is drawn orange whether selected or not.
                    if (this.displayItems[i] != null) {
                        if (this.displayItems[i].equals(AdManager.getMenuLabel())) {
                            g.setColor(0xFF8000);
                        }
                        g.drawString(this.displayItems[i], screenWidth / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    y += this.font.getHeight() + 10;
                } else {
                    // The Calculate row, drawn as calcImages[0] when selected and calcImages[1]
                    // otherwise.
                    if (this.selectedIndex == this.menuSize - 1) {
                        g.drawImage(this.calcImages[0], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawImage(this.calcImages[1], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    }
                    y += this.font.getHeight() + 10;
                }
            }

            if (screenState == 2) {
                g.setColor(255, 255, 255);
                // The rounded box is the title width plus 3 pixels wide, since (w * 2) / 2 is w,
                // starting 3 pixels left of the centred title at y 50; a 60-pixel title on a
                // 240-pixel screen gives x 87 and width 63.
                g.fillRoundRect((screenWidth / 2) - (font.stringWidth(Labels.titleText) / 2) - 3, 50, (font.stringWidth(Labels.titleText) * 2) / 2 + 3, (font.getHeight() + 5), 10, 10);
                g.setColor(0x000000);
                g.drawString(Labels.titleText, screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                // drawText uses white, so the footer appears white at the bottom-right corner
                // here.
                drawText(g, Labels.footerText, null, null);
            }

        } else if (screenState == 3) {
            // The chart paints itself, then an arrow is drawn at the bottom centre and the footer
            // in black at the bottom right, 5 and 2 pixels in from the edges.
            if (chartScreen != null) {
                chartScreen.render(g);
                g.drawImage(arrowSelImage, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(0x000000);
                if (AdManager.isActive()) {
                    AdManager.drawBanner(this.getWidth(), this.getHeight(), 0, this.getHeight() - 20);
                }
                g.drawString(Labels.footerText, this.getWidth() - 5, this.getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
        // Picks the first row that fails the same length thresholds the Calculate check uses, so
        // the message names the first missing value; a name of one letter gives "Name :  A", 9
        // characters, and the two-line name message.
        if (showWarning) {
            String[] msg = new String[3];
            msg[0] = Labels.warningTitle;
            if (displayItems[0].length() < 10) {
                msg[1] = Labels.warningLine1;
                msg[2] = Labels.warningLine2;
            } else if (this.displayItems[1].length() < 10) {
                msg[1] = Labels.genderWarning;
                msg[2] = "";
            } else if (this.displayItems[2].length() < 14) {
                msg[1] = Labels.weightWarning;
                msg[2] = "";
            } else if (this.displayItems[3].length() < 10) {
                msg[1] = Labels.heightWarning;
                msg[2] = "";
            }
            // The box spans from 200 to 110 pixels above the bottom and the three lines start 190
            // above it, so it is fully visible only on screens at least 200 pixels tall.
            int y_pos = (screenHeight - 190);
            g.setColor(255, 255, 255);
            g.fillRect(0, screenHeight - 199, screenWidth, 90);
            g.setColor(0, 0, 0);
            g.drawRect(0, screenHeight - 200, screenWidth, 90);

            for (int i = 0; i < 3; i++) {
                g.drawString(msg[i], screenWidth / 2, y_pos, Graphics.TOP | Graphics.HCENTER);
                y_pos += this.font.getHeight() + 2;
            }
            g.drawString(Labels.warningFooter, screenWidth / 2, screenHeight - 110, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The clip is reset to the whole canvas before AdManager draws, so clipping left by
        // earlier drawing cannot cut off its overlay and footer.
        if (AdManager.isActive()) {
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            AdManager.drawOverlay(g);
            AdManager.drawFooter(g);
        }
    }

    /**
     * Advances the animation counter only while AdManager is active, then repaints;
     * serviceRepaints makes paint run before tick returns, so each call yields one finished frame.
     */
    public final void tick() {
        if (AdManager.isActive()) {
            animFrame++;
            if (animFrame == AdManager.getFrameLimit()) {
                animFrame = 0;
                AdManager.resetFrame();
            }
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Both branches of the outer test on AdManager.isActive() build the same arrays. hasBuy()
     * decides whether AdManager.getMenuLabel() appears at index 3 and sets canContinue; hasRate()
     * decides whether "Buy App" appears at index 3 or 4 and sets showBuy. Every layout starts with
     * input, chart and history and ends with Labels.menuMoreApps and Labels.menuExit, giving 5, 6
     * or 7 rows.
     */
    public final void buildMenu() {
        this.hasHeader = true;
        if (!AdManager.isActive()) {
            if (!AdManager.hasBuy()) {
                if (!AdManager.hasRate()) {
                    this.canContinue = false;
                    this.showBuy = false;
                    this.menuItems = new String[5];
                    this.menuItems[0] = Labels.menuInput;
                    this.menuItems[1] = Labels.menuChart;
                    this.menuItems[2] = Labels.menuHistory;
                    this.menuItems[3] = Labels.menuMoreApps;
                    this.menuItems[4] = Labels.menuExit;
                } else {
                    this.canContinue = false;
                    this.showBuy = true;
                    this.menuItems = new String[6];
                    this.menuItems[0] = Labels.menuInput;
                    this.menuItems[1] = Labels.menuChart;
                    this.menuItems[2] = Labels.menuHistory;
                    this.menuItems[3] = "Buy App";
                    this.menuItems[4] = Labels.menuMoreApps;
                    this.menuItems[5] = Labels.menuExit;
                }
            } else if (!AdManager.hasRate()) {
                this.canContinue = true;
                this.showBuy = false;
                this.menuItems = new String[6];
                this.menuItems[0] = Labels.menuInput;
                this.menuItems[1] = Labels.menuChart;
                this.menuItems[2] = Labels.menuHistory;
                this.menuItems[3] = AdManager.getMenuLabel();
                this.menuItems[4] = Labels.menuMoreApps;
                this.menuItems[5] = Labels.menuExit;
            } else {
                this.canContinue = true;
                this.showBuy = true;
                this.menuItems = new String[7];
                this.menuItems[0] = Labels.menuInput;
                this.menuItems[1] = Labels.menuChart;
                this.menuItems[2] = Labels.menuHistory;
                this.menuItems[3] = AdManager.getMenuLabel();
                this.menuItems[4] = "Buy App";
                this.menuItems[5] = Labels.menuMoreApps;
                this.menuItems[6] = Labels.menuExit;
            }
        } else if (AdManager.isActive()) {
            if (!AdManager.hasBuy()) {
                if (!AdManager.hasRate()) {
                    this.canContinue = false;
                    this.showBuy = false;
                    this.menuItems = new String[5];
                    this.menuItems[0] = Labels.menuInput;
                    this.menuItems[1] = Labels.menuChart;
                    this.menuItems[2] = Labels.menuHistory;
                    this.menuItems[3] = Labels.menuMoreApps;
                    this.menuItems[4] = Labels.menuExit;
                } else {
                    this.canContinue = false;
                    this.showBuy = true;
                    this.menuItems = new String[6];
                    this.menuItems[0] = Labels.menuInput;
                    this.menuItems[1] = Labels.menuChart;
                    this.menuItems[2] = Labels.menuHistory;
                    this.menuItems[3] = "Buy App";
                    this.menuItems[4] = Labels.menuMoreApps;
                    this.menuItems[5] = Labels.menuExit;
                }
            } else if (!AdManager.hasRate()) {
                this.canContinue = true;
                this.showBuy = false;
                this.menuItems = new String[6];
                this.menuItems[0] = Labels.menuInput;
                this.menuItems[1] = Labels.menuChart;
                this.menuItems[2] = Labels.menuHistory;
                this.menuItems[3] = AdManager.getMenuLabel();
                this.menuItems[4] = Labels.menuMoreApps;
                this.menuItems[5] = Labels.menuExit;
            } else {
                this.canContinue = true;
                this.showBuy = true;
                this.menuItems = new String[7];
                this.menuItems[0] = Labels.menuInput;
                this.menuItems[1] = Labels.menuChart;
                this.menuItems[2] = Labels.menuHistory;
                this.menuItems[3] = AdManager.getMenuLabel();
                this.menuItems[4] = "Buy App";
                this.menuItems[5] = Labels.menuMoreApps;
                this.menuItems[6] = Labels.menuExit;
            }
        }
        setMenu(this.menuItems);
    }

    /**
     * Copies rather than aliases, so later edits to displayItems leave the source array alone;
     * selectedIndex is not touched, so callers reset it where they need to.
     */
    final void setMenu(String[] menuStrings) {
        System.out.println("setstring");
        int size = menuStrings.length;
        this.displayItems = null;
        this.displayItems = new String[size];
        for (int i = 0; i < size; i++) {
            this.displayItems[i] = menuStrings[i];
        }
        this.menuSize = size;
    }

    /**
     * -1 and -2 are handled like keys 2 and 8, as up and down. -5 is handled like key 5, as
     * select, and -7 as back. While the warning is shown, up and down do nothing and select only
     * dismisses it; back closes it too as it leaves the input screen.
     */
    public final void keyPressed(int code) {
        switch (code) {
            case Canvas.KEY_NUM8:
            case -2:
                // With AdManager active, moving down from the last row does not simply wrap:
                // depending on AdManager's bottom, top, first and second flags, selectedIndex
                // becomes menuSize, -1 or 0.
                if (AdManager.isActive()) {
                    // Moving within the menu clears both AdManager flags, so a later select acts
                    // on the row and not on AdManager.
                    if (this.selectedIndex < this.menuSize - 1 && !this.showWarning) {
                        this.selectedIndex++;
                        AdManager.setBottom(false);
                        AdManager.setTop(false);
                        break;
                    } else if (!this.showWarning) {
                        if (AdManager.isBottom() && !AdManager.isSecond()) {
                            AdManager.setBottom(true);
                            AdManager.setTop(false);
                            this.selectedIndex = this.menuSize;
                            break;
                        } else if (AdManager.isTop()) {
                            AdManager.setBottom(false);
                            AdManager.setTop(true);
                            this.selectedIndex = -1;
                            break;
                        } else if (!AdManager.isTop() && !AdManager.isBottom()) {
                            this.selectedIndex = 0;
                            break;
                        } else if (AdManager.isSecond()) {
                            if (AdManager.isTop()) {
                                System.out.println("diskglsfli");
                                AdManager.setTop(true);
                                AdManager.setBottom(false);
                                this.selectedIndex = -1;
                                break;
                            }
                            this.selectedIndex = 0;
                            break;
                        } else if (AdManager.isFirst()) {
                            this.selectedIndex = 0;
                            AdManager.setBottom(false);
                            AdManager.setTop(false);
                            break;
                        }
                    }
                } else if (this.selectedIndex < this.menuSize - 1 && !this.showWarning) {
                    this.selectedIndex++;
                    break;
                } else if (!this.showWarning) {
                    // Without AdManager, down wraps from the last row to the first; in a 5-row
                    // menu index 4 goes to 0.
                    this.selectedIndex = 0;
                    break;
                }
                break;
            case Canvas.KEY_NUM2:
            case -1:
                // Up mirrors down: at row 0 with AdManager active it may set selectedIndex to -1
                // or menuSize, otherwise it goes to the last row.
                if (AdManager.isActive()) {
                    if (this.selectedIndex > 0 && !this.showWarning) {
                        this.selectedIndex--;
                        AdManager.setTop(false);
                        AdManager.setBottom(false);
                        break;
                    } else if (!this.showWarning) {
                        if (AdManager.isTop() && !AdManager.isFirst()) {
                            AdManager.setBottom(false);
                            AdManager.setTop(true);
                            this.selectedIndex = -1;
                            break;
                        } else if (AdManager.isBottom()) {
                            AdManager.setBottom(true);
                            AdManager.setTop(false);
                            this.selectedIndex = this.menuSize;
                            break;
                        } else if (!AdManager.isTop() && !AdManager.isBottom()) {
                            this.selectedIndex = this.menuSize - 1;
                            break;
                        } else if (AdManager.isFirst()) {
                            if (AdManager.isBottom()) {
                                AdManager.setTop(false);
                                AdManager.setBottom(true);
                                this.selectedIndex = this.menuSize;
                                break;
                            }
                            this.selectedIndex = this.menuSize - 1;
                            break;
                        } else if (AdManager.isSecond()) {
                            this.selectedIndex = this.menuSize - 1;
                            AdManager.setBottom(false);
                            AdManager.setTop(false);
                            break;
                        }
                    }
                } else if (this.selectedIndex > 0 && !this.showWarning) {
                    this.selectedIndex--;
                    break;
                } else if (!this.showWarning) {
                    // Without AdManager, up wraps from row 0 to the last row.
                    this.selectedIndex = this.menuSize - 1;
                    break;
                }
                break;
            case -5:
            case Canvas.KEY_NUM5:
                // On the main menu the row is copied to fieldIndex and that row's action runs for
                // the current layout; on the input menu a field form opens or Calculate runs.
                if (!this.showWarning) {
                    fieldIndex = selectedIndex;
                    if (screenState == 1) {
                        if (!hasHeader) {
                            fieldIndex = selectedIndex - 1;
                        }
                        int type;
                        // One table per layout; with canContinue and showBuy both true, row 3
                        // calls openMenuLabel, row 4 buyApp and row 6 exitApp.
                        if (!canContinue) {
                            if (!showBuy) {
                                type = fieldIndex;
                                if (type == 0) {
                                    // Entering the input menu replaces displayItems with fresh
                                    // copies of labels, so every row shows only its label and
                                    // Calculate demands each row be entered again, although
                                    // userName, userWeight and heightInput keep their old values.
                                    setMenu(labels);
                                    screenState = 2;
                                } else if (type == 1) {
                                    screenState = 3;
                                } else if (type == 2) {
                                    // loadRecords refreshes the history arrays before
                                    // showHistoryList reads them, and state 4 makes later Ok
                                    // commands go to the history branch.
                                    storage.loadRecords();
                                    screenState = 4;
                                    showHistoryList();
                                } else if (type == 3) {
                                    AdManager.moreApps();
                                } else if (type == 4) {
                                    AdManager.exitApp();
                                }
                            } else {
                                type = fieldIndex;
                                if (type == 0) {
                                    setMenu(labels);
                                    screenState = 2;
                                } else if (type == 1) {
                                    screenState = 3;
                                } else if (type == 2) {
                                    storage.loadRecords();
                                    screenState = 4;
                                    showHistoryList();
                                } else if (type == 3) {
                                    AdManager.buyApp();
                                } else if (type == 4) {
                                    AdManager.moreApps();
                                } else if (type == 5) {
                                    AdManager.exitApp();
                                }
                            }
                        } else if (!showBuy) {
                            type = fieldIndex;
                            if (type == 0) {
                                setMenu(labels);
                                screenState = 2;
                            } else if (type == 1) {
                                screenState = 3;
                            } else if (type == 2) {
                                storage.loadRecords();
                                screenState = 4;
                                showHistoryList();
                            } else if (type == 3) {
                                AdManager.openMenuLabel();
                            } else if (type == 4) {
                                AdManager.moreApps();
                            } else if (type == 5) {
                                AdManager.exitApp();
                            }
                        } else {
                            type = fieldIndex;
                            if (type == 0) {
                                setMenu(labels);
                                screenState = 2;
                            } else if (type == 1) {
                                screenState = 3;
                            } else if (type == 2) {
                                storage.loadRecords();
                                screenState = 4;
                                showHistoryList();
                            } else if (type == 3) {
                                AdManager.openMenuLabel();
                            } else if (type == 4) {
                                AdManager.buyApp();
                            } else if (type == 5) {
                                AdManager.moreApps();
                            } else if (type == 6) {
                                AdManager.exitApp();
                            }
                        }
                    } else if (this.screenState == 2) {
                        // Any row but the last opens a new Form for that field; its Ok and Back
                        // come back through commandAction.
                        int i = selectedIndex;
                        if (i >= 0 && i <= this.menuSize - 1) {
                            String[] optionsArray;
                            String[] genderArray;
                            if (i != this.menuSize - 1) {
                                int type = i;
                                System.out.println("type  = " + type);
                                genderArray = new String[]{"Male", "Female"};
                                optionsArray = new String[]{"cm", "feet"};
                                this.form = new Form("");
                                this.backCommand = new Command("Back", Command.BACK, 0);
                                this.okCommand = new Command("Ok", Command.OK, 1);
                                if (type == 0) {
                                    // The name field accepts up to 30 characters of any kind.
                                    this.inputField = new TextField("Name ", "", 30, TextField.ANY);
                                } else if (type == 1) {
                                    this.genderGroup = new ChoiceGroup("Gender", ChoiceGroup.EXCLUSIVE, genderArray, null);
                                } else if (type == 2) {
                                    // The numeric weight field accepts at most 3 characters,
                                    // which allows integer kilograms up to 999.
                                    this.inputField = new TextField("Weight (Kg):", "", 3, TextField.NUMERIC);
                                } else if (type == 3) {
                                    // Feet takes one character and inches two; the DECIMAL
                                    // constraint allows a dot, which Integer.parseInt in
                                    // onFieldEntered then rejects.
                                    this.feetField = new TextField("Feet : ", "", 1, TextField.DECIMAL);
                                    this.inchField = new TextField("Inch : ", "", 2, TextField.DECIMAL);
                                }
                                this.form.deleteAll();
                                if (type == 0 || type == 2) {
                                    this.form.append(this.inputField);
                                }
                                if (type == 3) {
                                    this.form.append(this.feetField);
                                    this.form.append(this.inchField);
                                }

                                if (type == 1) {
                                    this.form.append(this.genderGroup);
                                }
                                // Registering this as listener sends the form's Back and Ok to
                                // commandAction(Command, Displayable).
                                this.form.addCommand(this.backCommand);
                                this.form.addCommand(this.okCommand);
                                this.form.setCommandListener(this);
                                this.midlet.display.setCurrent(this.form);
                            } else {
                                System.out.println("menu[2].length() = " + this.displayItems[2].length() + "menu2].length() = " + this.displayItems[3].length());
                                // Each row must pass its length threshold: a name of at least 2
                                // characters (8 + length ≥ 10), either gender (13 or 15), a weight
                                // of at least 1 digit (13 + length ≥ 14), and any stored height
                                // ("Height : 5.8" is 12); otherwise the warning is shown.
                                if (this.displayItems[0].length() >= 10 && this.displayItems[1].length() >= 10 && this.displayItems[2].length() >= 14 && this.displayItems[3].length() >= 10) {
                                    double weight = 0.0;
                                    double height = 0.0;
                                    System.out.println("userWeight = " + this.userWeight + "userHeight = " + this.heightInput);
                                    // A NumberFormatException leaves that value at 0.0, so a
                                    // weight of 0 yields a BMI of 0 rather than an error.
                                    try {
                                        weight = Double.parseDouble(this.userWeight);
                                        height = Double.parseDouble(this.heightInput);
                                    } catch (NumberFormatException e) {
                                    }
                                    System.out.println("userWeight = " + weight + "userHeight = " + height);

                                    System.out.println("weight = " + weight + "height = " + height);
                                    // Weight converted from kg to lb, height in inches.
                                    this.bmi = (703.0 * ((weight) * 2.20462)) / ((height) * (height));
                                    // The record below reads bmiCategory and idealWeightText from
                                    // bmiCanvas, so these calls must run before saveRecord.
                                    midlet.bmiCanvas.updateBmi(bmi, gender);
                                    midlet.bmiCanvas.idealWeightText = midlet.bmiCanvas.computeIdealWeight(height);

                                    Calendar cal = Calendar.getInstance();
                                    int day = cal.get(Calendar.DATE);
                                    // Calendar.MONTH is zero-based, hence the + 1; day and month
                                    // are not zero-padded.
                                    int month = cal.get(Calendar.MONTH) + 1;
                                    int year = cal.get(Calendar.YEAR);
                                    // Field order is date, name, BMI, category, weight, ideal
                                    // weight; setHistoryEntry's use of fields 0 and 1 and the
                                    // detail labels depend on it.
                                    this.storage.saveRecord(day + "-" + month + "-" + year, this.userName, "" + this.bmi, this.midlet.bmiCanvas.bmiCategory, this.userWeight, this.midlet.bmiCanvas.idealWeightText);
                                    // The full-precision bmi is saved above; only the displayed
                                    // text is cut to two decimals.
                                    this.midlet.bmiCanvas.bmiText = formatBmi(this.bmi, null);
                                    this.midlet.bmiCanvas.loaded = true;
                                    this.midlet.bmiCanvas.frameCounter = 0;
                                    this.midlet.bmiCanvas.startBackgroundTask();
                                    this.midlet.display.setCurrent(this.midlet.bmiCanvas);
                                } else {
                                    this.showWarning = true;
                                }
                            }
                        }
                    }
                } else if (this.showWarning) {
                    // A select press while the warning is up only dismisses it.
                    this.showWarning = false;
                }
                // After select is handled, AdManager's top or bottom action runs when focus rests
                // there.
                if (AdManager.isActive()) {
                    if (AdManager.isFirst()) {
                        if (AdManager.isTop()) {
                            AdManager.activateTop();
                            break;
                        }
                    } else if (AdManager.isSecond() && AdManager.isBottom()) {
                        AdManager.activateBottom();
                        break;
                    }
                }
                break;
            case -7:
                // Back from the input menu rebuilds the main menu and returns to row 0; entered
                // values stay in their fields.
                if (this.screenState == 2) {
                    System.out.println("in the diet screen...");
                    this.showWarning = false;
                    buildMenu();
                    this.screenState = 1;
                    this.selectedIndex = 0;
                    if (AdManager.isFirst() || AdManager.isSecond()) {
                        this.selectedIndex = 0;
                        AdManager.setTop(false);
                        AdManager.setBottom(false);
                    }
                } else if (screenState == 3) {
                    // Back from the chart returns with row 1, the chart row, selected, unless
                    // AdManager's first or second flag forces row 0.
                    System.out.println("in the diet screen...");
                    buildMenu();
                    this.screenState = 1;
                    this.selectedIndex = 1;
                    if (AdManager.isFirst() || AdManager.isSecond()) {
                        this.selectedIndex = 0;
                        AdManager.setTop(false);
                        AdManager.setBottom(false);
                    }
                }
                break;
        }
        // Keys reach the chart only while the state is still 3 after the switch, so the back key
        // that leaves it is not passed on.
        if (screenState == 3) {
            if (chartScreen != null) {
                chartScreen.handleKey(code);
            }
        }
        repaint();
    }

    /**
     * Cuts the text to two decimals without rounding. "22.7945" becomes "22.79", and "22.5" and
     * "22" stay as they are. When bmiText is not null, that text is formatted instead of bmi.
     */
    private static String formatBmi(double bmi, String bmiText) {
        // bmiText wins over bmi when present; formatBmi(0.0, "23.4567") gives "23.45".
        String number = bmiText == null ? bmi + "" : bmiText;
        int dotIdx = number.indexOf('.');

        if (dotIdx != -1) {
            String decimal = number.substring(dotIdx + 1, number.length());

            if (decimal.length() > 2) {
                // dotIdx + 3 keeps the dot and two digits.
                return number.substring(0, dotIdx + 3);
            }
        }

        return number;
    }

    /**
     * Draws in white: s1 right-aligned at the bottom-right corner and s2 left-aligned at the
     * bottom-left, using the sizes stored by the last constructor.
     */
    public static void drawText(Graphics g, String s1, String s2, String s3) {
        g.setColor(255, 255, 255);
        if (s1 != null) {
            g.drawString(s1, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
        if (s2 != null) {
            g.drawString(s2, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * The entry must contain at least one "~", since the label reads fields 0 and 1, which the
     * saveRecord call above fills with date and name; both arrays must already be large enough for
     * index i.
     */
    public final void setHistoryEntry(String entry, int i) {
        this.historyData[i] = entry;
        String[] values = splitString(this.historyData[i], "~");
        this.historyLabels[i] = values[0] + "     " + values[1];
    }

    /**
     * Splits on every occurrence of sep and keeps empty pieces, so "a~~b" gives {"a", "", "b"} and
     * a string without sep gives one element; sep must not be empty, because indexOf("") is 0 and
     * rest would never shrink.
     */
    private static String[] splitString(String s, String sep) {
        String[] str;
        try {
            Vector vtr = new Vector();
            String rest = s;
            int index = rest.indexOf(sep);
            while (index >= 0) {
                vtr.addElement(rest.substring(0, index));
                rest = rest.substring(index + sep.length());
                index = rest.indexOf(sep);
            }
            vtr.addElement(rest);
            str = new String[vtr.size()];
            if (vtr.size() > 0) {
                for (int i = 0; i < vtr.size(); i++) {
                    str[i] = (String) vtr.elementAt(i);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only an ArrayIndexOutOfBoundsException is caught, and then null is returned.
            System.out.println("eException =" + e);
            str = null;
        }
        return str;
    }

    /**
     * historyLabels must hold at least one entry because getString(0) is read; when it is the "[NO
     * DATA]" placeholder only Back is offered. The IMPLICIT list sends List.SELECT_COMMAND on a
     * select, which commandAction treats like Details.
     */
    private void showHistoryList() {
        this.historyList = new List("History", List.IMPLICIT, this.historyLabels, null);
        this.backCommand = new Command("Back", Command.BACK, 0);
        // okCommand is reassigned here, so the identity check in commandAction now matches
        // Details.
        this.okCommand = new Command("Details", Command.BACK, 1);
        this.deleteCommand = new Command("Delete", Command.OK, 1);
        this.deleteAllCommand = new Command("Delete All", Command.OK, 1);
        this.historyList.addCommand(this.backCommand);
        if (!this.historyList.getString(0).equals("[NO DATA]")) {
            this.historyList.addCommand(this.okCommand);
            this.historyList.addCommand(this.deleteCommand);
            this.historyList.addCommand(this.deleteAllCommand);
        }
        this.historyList.setCommandListener(this);
        this.midlet.display.setCurrent(this.historyList);
    }

    /**
     * Builds one text block with a labelled line per field, the BMI field cut to two decimals by
     * formatBmi.
     */
    private void showHistoryDetail(String str) {
        String displayText = "";
        // Labels line up with the record field order from saveRecord. A record with more than six
        // fields would go past this array.
        String[] labels = {"Date : ", "Name :", "BMI :", "Status :", "Weight :", "Ideal Weight :"};
        this.form = new Form("History");
        String[] items = splitString(str, "~");
        for (int i = 0; i < items.length; i++) {
            if (i == 2) {
                items[i] = formatBmi(0.0, items[i]);
            }
            displayText = displayText + labels[i] + " " + items[i] + "\n";
        }

        this.backCommand = new Command("Back", Command.BACK, 0);
        this.form.addCommand(this.backCommand);
        this.form.append(displayText);
        this.form.setCommandListener(this);
        this.midlet.display.setCurrent(this.form);
    }

    /**
     * With no choice made (index -1) the row keeps its text but the selection still moves on;
     * gender is passed to updateBmi at Calculate.
     */
    private void onGenderSelected() {
        int genderIndex = this.genderGroup.getSelectedIndex();
        if (genderIndex == 0) {
            this.gender = "Male";
            this.displayItems[this.fieldIndex] = this.labels[this.fieldIndex] + " Male";
        } else if (genderIndex == 1) {
            this.gender = "Female";
            this.displayItems[this.fieldIndex] = this.labels[this.fieldIndex] + " Female";
        }
        // Moving to the next row, at most up to Calculate, lets the user fill the rows in order
        // with repeated selects.
        if (this.selectedIndex < this.menuSize - 1) {
            this.selectedIndex++;
        }
        this.midlet.display.setCurrent(this);
    }

    /**
     * Name and weight are stored as typed; height is converted to whole inches.
     */
    private void onFieldEntered() {
        if (this.fieldIndex == 0) {
            this.userName = this.inputField.getString();
        } else if (this.fieldIndex == 2) {
            this.userWeight = this.inputField.getString();
        } else if (this.fieldIndex == 3) {
            System.out.println("debug 1");

            String sfeet = feetField.getString();
            String sinch = inchField.getString();

            try {
                // 5 feet and 8 inches give 68 inches, heightText "5.8" and heightInput "68";
                // inches above 11 are replaced by 11, so 5 and 15 give 71 and "5.11". An empty or
                // zero feet value changes nothing and leaves the previous heightText.
                if ((sfeet.length() > 0) && (Integer.parseInt(sfeet) > 0)) {
                    int feet = Integer.parseInt(sfeet);
                    int inch = feet * 12;

                    if (sinch.length() > 0) {

                        if (Integer.parseInt(sinch) > 11) {
                            sinch = "11";
                        }
                        inch += Integer.parseInt(sinch);
                    }
                    System.out.println("value in inches---" + inch);
                    heightText = sfeet + "." + sinch;
                    System.out.println("debug 2 " + heightText);
                    heightInput = "" + inch;
                }
            } catch (Exception e) {
                // A non-integer entry such as "5.5" throws NumberFormatException above and lands
                // here with the earlier values kept.
                e.printStackTrace();
            }
        }

        // The height row shows heightText, which may come from an earlier entry or be empty; other
        // rows show the field text as typed.
        if (this.fieldIndex == 3) {
            this.displayItems[this.fieldIndex] = this.labels[this.fieldIndex] + " " + heightText;
        } else {
            this.displayItems[this.fieldIndex] = this.labels[this.fieldIndex] + " " + this.inputField.getString();
        }
        if (this.selectedIndex < this.menuSize - 1) {
            this.selectedIndex++;
        }
        this.midlet.display.setCurrent(this);
    }

    /**
     * Same routing as the Ok branch of the other commandAction: gender row first, then other input
     * rows outside the history state, then history details when the list has real entries.
     */
    public final void commandAction(Command c, Item item) {
        if (c == this.okCommand) {
            if (this.fieldIndex == 1) {
                onGenderSelected();
                return;
            } else if (this.screenState != 4) {
                onFieldEntered();
                return;
            } else if (this.historyList.size() > 0 && !this.historyList.getString(0).equals("[NO DATA]")) {
                System.out.println("history.size() " + this.historyList.size());
                this.showingHistory = true;
                showHistoryDetail(this.historyData[this.historyList.getSelectedIndex()]);
                return;
            }
        }
    }

    /**
     * Dispatches by identity against the command fields, which hold the commands of the most
     * recently built form or list.
     */
    public final void commandAction(Command command, Displayable displayable) {

        // Back from a field form or the history list returns to the canvas, restoring the main
        // menu from menuItems when leaving history; Back from a detail form rebuilds the list
        // instead.
        if (command == this.backCommand) {
            if (!showingHistory) {
                System.out.println("screen = " + screenState);
                if (screenState == 4) {
                    setMenu(menuItems);
                    screenState = 1;
                }
                midlet.display.setCurrent(this);
            } else if (showingHistory) {
                showingHistory = false;
                showHistoryList();
            }
            // For states 4 and 1 the right screen is already current, so the method stops; other
            // states reach setCurrent(this) once more.
            if (screenState == 4 || screenState == 1) {
                return;
            }
            midlet.display.setCurrent(this);
        } else if (command == okCommand || command == List.SELECT_COMMAND) {
            if (fieldIndex == 1) {
                onGenderSelected();
                return;
            } else if (screenState != 4) {
                onFieldEntered();
                return;
            } else if (historyList.size() > 0 && !historyList.getString(0).equals("[NO DATA]")) {
                System.out.println("history.size() " + historyList.size());
                showingHistory = true;
                showHistoryDetail(historyData[historyList.getSelectedIndex()]);
                return;
            }
        } else if (command == deleteCommand) {
            // findRecordId maps the selected entry's text back to a record id, -1 when none
            // matches; a failed delete is ignored, and the list is rebuilt from reloaded records
            // either way.
            int index = storage.findRecordId(historyData[historyList.getSelectedIndex()]);
            if (index != -1) {
                try {
                    storage.recordStore.deleteRecord(index);
                } catch (Exception e) {
                }
            }
            storage.loadRecords();
            showHistoryList();
            return;
        } else if (command == deleteAllCommand) {
            // This must match the store name used in the constructor. The store is closed before
            // deleting because RMS will not delete a store that is still open, then opened again,
            // empty, for later saves. The list is then reset to the "[NO DATA]" placeholder.
            String receiveStoreName = "save_done_BMI";
            try {
                if (storage.recordStore.getNumRecords() > 0) {
                    storage.recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(receiveStoreName);
                    storage.recordStore = RecordStore.openRecordStore(receiveStoreName, true);
                }
            } catch (RecordStoreNotOpenException ne) {
                ne.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Whether or not deletion succeeded, the arrays become the one-entry placeholder, so
            // showHistoryList offers only Back.
            this.historyLabels = new String[1];
            this.historyData = new String[1];
            historyLabels[0] = "[NO DATA]";
            historyData[0] = "[NO DATA]";
            showHistoryList();
        }
    }
}
