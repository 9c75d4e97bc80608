package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Keymap;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * An attempt at using extended capabilities of JTextPane to provide an editor
 * which can restrict a user from entering/editing text. Allows only drop-down
 * components and expression buttons.
 */

public class ECETextPane extends JTextPane implements IECFEditorParams {
   /**
    * Interface to define Objects that will be placed within JTextPane.
    */
   public interface IECFComponent {
      /**
       * Width in pixels of both selection borders. Equal widths keep a component's size unchanged
       * when selection toggles.
       */
      final int BOX_LINE=2;
      
      /**
       * Returns the string value or text of an object;
       */
      String myValue();
      
      /**
       * Is this an object of the given type;
       */
      boolean isType(ECFType type);
   }

   /**
    * Basic button for use in building expressions.
    * Manage border settings (in/visible) to indicate selection/display.
    */
   public class VJButton extends JButton implements IECFComponent {
      private ECFType _ctype=ECFType.EXP;
      
      private Border _inv=null,_vis=null;
      
      public VJButton() {
      }
      
      public VJButton(String txt,ECFType typ) {
         super(txt);
         _ctype=typ;
      }
      
      /* IECFComponent interface method;
       */
      public String myValue() {
         return getText();
      }
      
      /* IECFComponent interface method;
       */
      public boolean isType(ECFType type) {
         return type == _ctype;
      }
      
      /**
       * Set borders to indicate this button is or is not selected.
       */
      public void showSelected(boolean sel) {
         setBorder(sel ? getVisibleBorder() : getInvisibleBorder());
      }
      
      Border getInvisibleBorder() {
         if(null == _inv) {
           MakeBorders();
         }
         return _inv;
      }
      
      Border getVisibleBorder() {
         if(null == _vis) {
            MakeBorders();
         }
         return _vis;
      }
      
      /**
       * Wraps whatever border is set at the first call. A border meant to be kept must be set
       * before the first getVisibleBorder or getInvisibleBorder call.
       */
      private void MakeBorders() {
         Border defBorder = getBorder();
         // Maintain default border;
         _inv = BorderFactory.createLineBorder(_paneBkg,BOX_LINE);
         _vis = BorderFactory.createLineBorder(Color.GREEN,BOX_LINE);
         if(defBorder != null) {
            _inv = BorderFactory.createCompoundBorder(_inv,defBorder);
            _vis = BorderFactory.createCompoundBorder(_vis,defBorder);
         }
      }
   }

   /**
    * JButton for use with common EC sub-expression class.
    */
   public class VJExpr extends VJButton {
      
      private ECSlotExpression expr = null;
      
      public VJExpr(ECSlotExpression txt) {
         super(txt.toGuiString(),ECFType.EXP);
         expr = txt;
         setBackground(EC_EXPR_COLOR);
         // Must come before getInvisibleBorder, which captures the current border once and wraps
         // it.
         setBorder(getTextBorder());
         setBorder(getInvisibleBorder()); // defaults to invisible border;
      }
      
      /* IECFComponent interface method;
       */
      public String myValue() {
         return expr.toString();
      }
      
      ECSlotExpression getExpression() {
         return expr;
      }
   }
   
   /**
    * Button class that also includes linkage to the matching left 
    * parentheses component.
    */
   public class VJRParen extends VJButton {
      private VJLParen lparen = null;
      
      public VJRParen() {
         super(rParen,ECFType.RP);
         
         // Squeeze margins down a little bit
         Insets old = getMargin();
         // Only the left and right margins shrink, to 2.
         setMargin(new Insets(old.top,2,old.bottom,2));

         // This first call captures the default button border underneath the green line.
         setBorder(getVisibleBorder());
      }

      public void showSelected(boolean sel) {
         super.showSelected(sel);
         // Now set left parenthesis too!
         if(lparen != null) {
           lparen.showSelected(sel);
         }
      }
   
      /**
       * The left paren's back-link is set only when this paren had no link, and cleared only when
       * l is null.
       */
      protected void setLink(VJLParen l) {
         if(lparen != null) {
           if(l == null) {
              lparen.setLink(null);
           }
         }
         else if(l != null) {
           l.setLink(this);
         }
         lparen = l;
      }

      protected VJLParen getLink() {
         return lparen;
      }
      
      protected void finalize() {
         lparen = null;
      }
   }

   /**
    * Combo box class that also includes linkage to the matching right 
    * parentheses component.
    */
   public class VJLParen extends VJComboBox {
      private VJRParen rparen = null;
      
      public VJLParen() {
         // Uses lDim, so initialize must have run first.
         super(lParens,lDim,ECFType.LP);
      }
   
      /**
       * Selects the matching right paren when the popup closes.
       */
      private void setParenSelected() {
         if(rparen != null) {
            // doClick fires the action listener added in getRParen, which selects the pair.
            // Choosing from the left box therefore selects the whole group.
            rparen.doClick();
         }
         debugPrint("left paren selected ");
      }
   
      protected void setLink(VJRParen p) {
         rparen = p;
      }

      protected VJRParen getLink() {
         return rparen;
      }
   }

   /**
    * Custom ComboBox class for use with Parser. Maintained by original
    * Op value, displayed in internationalized form.
    */
   public class VJComboBox extends JComboBox implements IECFComponent {
      // Internal implementation value;
      private ECFType _ctype=ECFType.OP; 
      
      private Border _inv=null,_vis=null;
      
      /**
       * Fill in combo-items with defaults.
       */
      public VJComboBox(Object[] objs) {
         // Display internationalized objects while maintaining 
         // mapping to real strings;
         for(int i=0; i<objs.length; i++) {
            // Each entry of objs must be a key of _i18nOps. myValue later maps the displayed
            // string back through _realOps.
            addItem(_i18nOps.get(objs[i]));
         }
      }
      
      /**
       * Set type and dimension too.
       */
      public VJComboBox(Object[] objs,Dimension dim,ECFType type) {
         this(objs);
         _ctype = type;
         if(dim != null) {
            setDimension(dim);
         }
      }

      public void setDimension(Dimension dim) {
         setPreferredSize(dim);
         setMaximumSize(dim);
      }
      
      /**
       * Pins preferred and maximum size to the normalized size so the layout cannot stretch the
       * box.
       */
      public Dimension initDimension() {
         EcfEditor.normalizeSize(this);

         // Keep the normalized size fixed;
         Dimension dim = new Dimension(getWidth(),getHeight());
         setDimension(dim);
         return dim;
      }
   
      /* IECFComponent interface method;
       */
      public String myValue() {
         String op = (String)getSelectedItem();
         return (String)_realOps.get(op);
      }

      /**
       * The combo-box must be given i18n strings for display. Maintained still
       * by untranslated Op value.
       */
      public void setSelectedItem(Object obj) {
           // obj must be an internal key such as "AND NOT"; the box itself only holds the
           // translated strings.
           super.setSelectedItem(_i18nOps.get(obj));
      }

      /**
       * Select by the displayed item at the index, bypassing the
       * untranslated lookup of setSelectedItem.
       */
      public void setSelectedIndex(int index) {
         // JComboBox.setSelectedIndex goes through setSelectedItem. The items are already display
         // strings, so the overridden setSelectedItem would look them up again in _i18nOps.
         String op = (String) getItemAt(index);

         // Use super rather than over-ridden;
         super.setSelectedItem(op);
      }

      /* IECFComponent interface method;
       */
      public boolean isType(ECFType type) {
         return type == _ctype;
      }
      
      /**
       * Set borders to indicate this combobox is or is not selected.
       */
      public void showSelected(boolean sel) {
         setBorder(sel ? getVisibleBorder() : getInvisibleBorder());
      }
      
      Border getInvisibleBorder() {
         if(null == _inv) {
           MakeBorders();
         }
         return _inv;
      }
      
      Border getVisibleBorder() {
         if(null == _vis) {
            MakeBorders();
         }
         return _vis;
      }
      
      /**
       * Same rule as in VJButton: the border present at the first call is the one wrapped.
       */
      private void MakeBorders() {
         Border defBorder = getBorder();
         // Maintain default border;
         _inv = BorderFactory.createLineBorder(_paneBkg,BOX_LINE);
         _vis = BorderFactory.createLineBorder(Color.GREEN,BOX_LINE);
         if(defBorder != null) {
            _inv = BorderFactory.createCompoundBorder(_inv,defBorder);
            _vis = BorderFactory.createCompoundBorder(_vis,defBorder);
         }
      }
   }

   /**
    * Simple label for specified expression text.
    */
   public class VJLabel extends JLabel implements IECFComponent {
      private ECFType _ctype=ECFType.EXP; 
      
      public VJLabel() {
      }
      
      public VJLabel(String txt) {
         super(txt);
      }
      
      /* IECFComponent interface method;
       */
      public String myValue() {
         return getText();
      }
      
      /* IECFComponent interface method;
       */
      public boolean isType(ECFType type) {
         return type == _ctype;
      }
   }
   
   private class LRenderer extends BasicComboBoxRenderer {
      public LRenderer() {
         // Left paren entries are drawn against the trailing edge.
         setHorizontalAlignment(SwingConstants.TRAILING);
      }
   }

   public static final String EC_COMP_SPACER="  ";
   public static final int SPACER_LEN=EC_COMP_SPACER.length();
   /**
    * With the two-character spacer this is 2: one step past the component character and one into
    * the spacer.
    */
   private static final int ADDCARET=(SPACER_LEN > 1) ? 2 : 1;

   // Operators (boolean AND/OR). Use internal value.
   String lOps[] = {"AND","AND NOT","OR","OR NOT"};

   String lParens[] = {"(","NOT ("};
   String rParens[] = {")"};
   String rParen = ")";

   // Dimension shared by all operator boxes;
   Dimension opDim = null;

   Dimension lDim = null;

   // Styled document model for operations within JTextPane;
   private StyledDocument _sdoc = null;

   // Border heights get us off the text, so offset vertical position;
   private int offHeight = 4;

   /**
    * Captured at construction. The invisible border is a line of this colour at the same BOX_LINE
    * width as the green one, so selecting changes a component's look but not its size.
    */
   private Color _paneBkg = getBackground();
   
   // Common field to maintain current mouse selected component;
   private VJButton selectedComponent=null;

   private EcfEditorMediator _itemMediator=null; 
   private EcfEditor _theEditor=null; 

   private Map _realOps=null;
   private Map _i18nOps=null;

/******************************************************************************
 *                                  METHODS
 *****************************************************************************/   

   /**
    * Creates the pane for the given editor.
    */
   ECETextPane(EcfEditor editor) {
      super();
      
      _theEditor = editor;

      // Manage registration of i18n op names with real strings to maintain
      // combo box sanity;
      _i18nOps = new HashMap();
      _i18nOps.put("AND",_theEditor.getRsrcStr("EC.and"));
      _i18nOps.put("AND NOT",_theEditor.getRsrcStr("EC.and.not"));
      _i18nOps.put("OR",_theEditor.getRsrcStr("EC.or"));
      _i18nOps.put("OR NOT",_theEditor.getRsrcStr("EC.or.not"));
      _i18nOps.put("(",_theEditor.getRsrcStr("EC.lparen"));
      _i18nOps.put("NOT (",_theEditor.getRsrcStr("EC.not.lparen"));
      _i18nOps.put(")",_theEditor.getRsrcStr("EC.rparen"));

      // Inverse of _i18nOps. If two resource strings were equal, one entry would overwrite the
      // other and both would map back to the same internal op.
      _realOps = new HashMap();
      _realOps.put(_theEditor.getRsrcStr("EC.and"),"AND");
      _realOps.put(_theEditor.getRsrcStr("EC.and.not"),"AND NOT");
      _realOps.put(_theEditor.getRsrcStr("EC.or"),"OR");
      _realOps.put(_theEditor.getRsrcStr("EC.or.not"),"OR NOT");
      _realOps.put(_theEditor.getRsrcStr("EC.lparen"),"(");
      _realOps.put(_theEditor.getRsrcStr("EC.not.lparen"),"NOT (");
      _realOps.put(_theEditor.getRsrcStr("EC.rparen"),")");

      // The maps must exist before initialize(), which builds VJComboBoxes whose constructor looks
      // every item up in _i18nOps.
      initialize();
   }

   /**
    * Set up our overall pane.
    */
   public void initialize() {
      // Default is editable!
      setEditable(true);

      // Must run before any VJExpr or VJLParen is built, since getTextBorder reads offHeight and
      // VJLParen reads lDim.
      opDim = (new VJComboBox(lOps)).initDimension();
      
      // Find the offset to keep text centered between components;
      VJLabel vj = new VJLabel("test");
      EcfEditor.normalizeSize(vj);
      // Example: boxes 24 pixels high and labels 16 give offHeight 4. It is used as the top and
      // bottom padding in getTextBorder.
      offHeight = (opDim.height - vj.getHeight())/2;

      // Example: with opDim 24 high and offHeight 4, a paren box measured at 40 wide becomes 44 by
      // 28.
      lDim = (new VJComboBox(lParens)).initDimension();
      
      // Some juice for the borders;
      lDim.setSize(lDim.getWidth()+(2*2),
                   opDim.getHeight()+offHeight);

      // Save model for later use;
      _sdoc = getStyledDocument();

      // Caret that ignores drags and multi-clicks;
      setCaret(new LimitedCaret());

      // Use new keymap;
      setLimitedKeymap();
   }

   /**
    * Clear all contents. 
    */
   public void initialState() {
      // Re-read in case the pane's document was replaced since initialize.
      _sdoc = getStyledDocument();
      selectedComponent = null;
      removeAllContents();
   }

   /**
    * Builds the pane components from a parsed expression list.
    */
   public void initializeComponents(String ecfClass,ParseObject[] pList,String cVar,String rVar) 
   throws EcfParseException {
      int len = pList.length;
      ParseObject p=null,n=null,nn=null;
      JComponent jc=null;
      // Open left parens waiting for their right paren.
      Stack lStack = new Stack();
      
      for(int i=0; i<len; i++) {
         jc=null;
         p = pList[i];
         ECFType pt = p.getType();
         String pFn = p.getFn();
         if(pt == ECFType.NT) {
            // Has to be followed by left paren;
            if((i+1 < len) && (null != (n = pList[i+1])) && (n.getType() == ECFType.LP)) {
               // Consume the left paren; it becomes a "NOT (" box;
               VJLParen lp = getLParen();
               lp.setSelectedItem("NOT (");
               lStack.push(lp);
               // Skip the left paren just consumed.
               i++;
               jc = lp;
            }
            else {
               throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010039I"));
            }
         }
         else if(pt == ECFType.LP) {
            VJLParen lp = getLParen();
            lStack.push(lp);
            jc = lp;
         }
         else if(pt == ECFType.RP) {
            VJRParen rp = getRParen();
            if(lStack.isEmpty()) {
               throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010040I"));
            }
            else {
               // Pairs each right paren with the most recent unmatched left paren.
               rp.setLink((VJLParen)lStack.pop());
               rp.showSelected(false);
               jc = rp;
            }
         }
         else if(pt == ECFType.OP) {
            boolean isNot=false;
            if((i+1 < len) && (null != (n = pList[i+1])) && (n.getType() == ECFType.NT)) {
              // A NOT followed by anything other than "(" folds into the operator, giving "AND
              // NOT" or "OR NOT". A NOT before "(" is left for the next pass, which turns it into
              // a "NOT (" box. When NOT is the last token nothing is folded, and the next pass
              // rejects it.
              if((i+2 < len) && (null != (nn = pList[i+2])) && (nn.getType() != ECFType.LP)) {
               isNot = true;
               i++; // skip the NOT token;
              }
            }
            String op = pFn;
            // The match ignores case.
            if(isValidLOp(op)) {
               JComboBox box = getLOP();
               if(isNot) {
                  // Gives "AND NOT" or "OR NOT", the other two entries of lOps.
                  op += " NOT";
               }
               box.setSelectedItem(op);
               jc = box;
            }
            else {
               throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010041I"));
            }
         }
         else if(pt == ECFType.EXP) {
            jc = initExp(ecfClass,p,pFn);
         }
         // Frame component and spacer;
         if(jc != null) {
           // Every component is followed by one spacer, so the pane reads component, spacer,
           // component, spacer.
           insertComponent(jc);
           insertSpacer();
         }
      }
   }

   private JComponent initExp(String ecfClass,ParseObject p,String pFn) 
   throws EcfParseException {
      ECSlotExpression xtxt;
      String operator=pFn;
      // pFn may arrive in internal or translated form. Null here means it is not a known internal
      // operator.
      String i18nOp = SlotCondition.getInstance().getI18n4Operator(operator);
      
      if(i18nOp == null) { // given in i18n form;
         i18nOp = SlotCondition.getInstance().getOperator4I18n(operator);
            
         if(i18nOp == null) { // unknown;
            String msg = MsgUtil.formatMessage("BMC-BIX010042I");
            throw new EcfParseException(msg);
         }
         else {
            // Swap so operator holds the internal form and i18nOp the text as given.
            operator = i18nOp;
            i18nOp = pFn;
         }
      }
      
      String slot = p.getSlot();
      String uiSlot = slot;
      String relSlot = p.getValue();
      String uiRelSlot = relSlot;
      // _itemMediator is used without a check, so setMediator must be called before components are
      // built.
      IMcClass mcClass = _itemMediator.getBasedOn();
      if(ecfClass != null && !ecfClass.equals(mcClass.getName())) {
         // May yield null; slot and value are then shown untranslated.
         mcClass = mcClass.getDescendantClassByName(ecfClass);
      }
      if(mcClass != null) {
         boolean isReference = p.getRelVar() != null;
         IMcSlot mcSlot = mcClass.getSlotByName(slot);
         if(mcSlot != null) {
            uiSlot = mcSlot.getResourceString();
            // Enum values are translated only for plain comparisons; for a reference the value
            // names a slot.
            if(!isReference && mcSlot.getRepresentationType().isSimpleEnum()) {
               String uiTmp = 
                  mcSlot.getEnumType().getValueResourceString(relSlot);
               if(uiTmp != null) {
                  uiRelSlot = uiTmp;
               }
            }
         }
         if(isReference) {
            // uiRelSlot still equals relSlot here, since the enum translation above is skipped for
            // references.
            mcSlot = mcClass.getSlotByName(uiRelSlot);
            if(mcSlot != null) {
               uiRelSlot = mcSlot.getResourceString();
            }
         }
      }
      xtxt = new ECSlotExpression(
         slot, uiSlot, operator, i18nOp, p.getVar(),
         p.getRelVar(), relSlot, uiRelSlot);

      // Create expression button;
      return getTextComponent(xtxt);
   }

   /**
    * Is the text one of the logical operators?
    */
   private boolean isValidLOp(String opTxt) {
      boolean result=false;
      int len = lOps.length;
      for(int i=0; i<len; i++) {
         if(lOps[i].equalsIgnoreCase(opTxt)) {
            result = true;
            break;
         }
      }
      return result;
   }

   /**
    * Create a group if legal, and mechanism is valid, then 
    * add components in proper order.
    */
   public void insertGroup() {
      if(selectedComponent != null) {
         VJRParen rp = getRParen();
         VJLParen lp = getLParen();

         // rp.setLink also points lp back at rp, before either is inserted.
         rp.setLink(lp);
         if(isExpr(selectedComponent)) {
            int pos=findComponent(selectedComponent);
            setPosition(pos+1);

            // Clear out current spacer and put one in;
            removeSpacer(pos+1);
            insertSpacer(pos+1);

            // The right paren goes in first, so pos, the expression's offset, still marks where
            // the left paren belongs.
            insertComponent(rp);
            if(getPosition() < getLength()) {
              insertSpacer();
            }

            setPosition(pos);
            insertComponent(lp);
            insertSpacer();

            // Finally, leave RP selected.
            selectComponent(rp,false);
         }
         else if(isRightParen(selectedComponent)) {
            // New left paren before the matching left paren;
            VJLParen lft = ((VJRParen)selectedComponent).getLink();
            // Wraps the existing group: the new left paren goes before the matching left paren.
            int pos=findComponent(lft);
            setPosition(pos);
            insertComponent(lp);
            insertSpacer();

            // New right paren after the selected right paren;
            pos=findComponent(selectedComponent);
            // Offset just after the selected right paren, re-read above because the left paren
            // insertion shifted it.
            setPosition(pos+1);
            insertSpacer();
            insertComponent(rp);

            // Select matching tag;
            selectComponent(rp,false);
         }
      }
   }

   /**
    * Convenience method for inserting default/empty components.
    */
   public void insertText(ECSlotExpression text) {
      insertText(getTextComponent(text));
   }

   public void insertText(VJButton txtComp) {
      insertText(txtComp,null);
   }

   /**
    * Insert an expression component into the pane at the
    * cursor point. Maintain balance between spacer and op. Spacer placement
    * differs from ComponentView code in that text appears only to right 
    * of retained invisible/displayed button;
    */
 
   public void insertText(VJButton txtComp,VJComboBox lop) {
      // What is left of the cursor?
      IECFComponent cp = lookLeft();
      boolean atFirst=false;

      // Empty panel:
      if(cp == null) {
         // Only when no component exists at all, neither right of the caret nor at offset 0.
         if(lookRight() == null && getMyComponent(0) == null) {
            insertTextComponent(txtComp);
            insertSpacer();
         }
         // Cursor at the start, with components to the right;
         else {
            // Caret at the start with components to the right: the new term goes first, with no
            // leading spacer.
            atFirst = true;
         }
      }

      if(atFirst || cp != null) {
         // A moved operator is reused through lop. Otherwise a new box is made, showing the first
         // entry of lOps.
         JComboBox op = (lop != null) ? lop : getLOP();
        
         // Clear spacers at cursor.
         // This ensures the ordering that we want: comp, spacer, op.
         removeSpacer();

         // Need spacer first and last to ensure side-to-side action 
         // of insert/remove spacer.
         if(!atFirst) {
            insertSpacer();
         }

         // Assumption: spacers are in place;
         if(atFirst || isLeftParen(cp) || isOp(cp)) {
            // expression first,
            insertTextComponent(txtComp);
            insertSpacer();

            // insert operator,
            insertComponent(op);
         }
         else if(isExpr(cp) || isRightParen(cp)) {
            // insert operator,
            insertComponent(op);
            insertSpacer();

            // then expression;
            insertTextComponent(txtComp);

         }
         insertSpacer();
      }
      selectComponent(txtComp);
   }

   /**
    * Insert JButton rather than JComponent. Save work of typeCast when caller
    * has the actual button;
    */
   public void insertTextComponent(JButton c) {
      insertComponent(c);
   }

   /**
    * Spaces make it easier to go by text in terms of select and move items.
    */
   public void insertSpacer() {
      insertSpacer(getCPosition());
   }

   public void insertSpacer(int pos) {
      try{
        _sdoc.insertString(pos,EC_COMP_SPACER,null);
      }
      catch(BadLocationException e) {
        debugPrint(e.toString());
      }
   }

   /**
    * Store expression in instance of special class so EcfEditor handles UI/mouse actions.
    * Prevents manually editing of JTextPane text, we "confine the user".
    */
   public VJButton getTextComponent(ECSlotExpression text) {
      // Instance of VJ for list access, and register for editor to look at.
      // Also allow click of button (for setting components when reselected).
      VJButton txt = new VJExpr(text);
      txt.setName("ECExprText");

      txt.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ae)  {
            VJButton src = (VJButton)ae.getSource();
            selectComponent(src);
         }
      });
      register(txt);
      return txt;
   }

   /**
    * Registers the component with the mediator.
    */
   public void register(JButton txt) {
      _itemMediator.register(txt);
   }

   /**
    * Sets the mediator that receives component events.
    */
   protected void setMediator(EcfEditorMediator med) {
      _itemMediator = med;
   }

   /**
    * No item/term is selected.
    */
   private void deselectAction() {
     if(_itemMediator != null) {
        _itemMediator.deselectAction();
     }
   }

   /**
    * Fire "is empty" action from panel instance.
    */
   private void isEmptyAction() {
     if(_itemMediator != null) {
       _itemMediator.isEmptyAction(this);
     }
   }

   private Border getTextBorder() {
      return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
                                                BorderFactory.createEmptyBorder(offHeight,5,offHeight,5));
   }

   public void updateExpr(ECSlotExpression expr) {
      replaceComponent(getTextComponent(expr));
   }

   /**
    * Replace current selection with the provided component;
    * Assumption: caller is replacing with expression; selectable
    */
   public void replaceComponent(VJButton txtComp) {
      if(selectedComponent != null) {
         JButton current = selectedComponent;

         // Clean up any spacers, restore cursor to right location;
         int cpos = findComponent(current);

         // Cleared first so selectComponent below does not try to deselect the removed button.
         selectedComponent = null;
         removeMyComponent(current);
         setPosition(cpos);
         insertComponent(txtComp);

         if(lookLeft(cpos) == null) {
            // Start of line, get rid of the spacers before;
            if(cpos > 0) {
               removeElements(spaceRange(cpos-1));
            }
         }
         else {
            // Now we should be back to component followed by space, by construction;
            insertSpacer();
         }
         selectComponent(txtComp);
      }
   }

   /**
    * Remove current selection.
    */
   public void deleteSelection() {
      VJButton current = selectedComponent;
      if(selectedComponent != null) {
         // Deselect first so selectedComponent no longer points at the button being removed.
         deselectComponent(current); // unselects too;
         deleteComponent(current);
      }
   }

   /**
    * Move the current selection one term to the right.
    */
   public Component selectionMoveRight() {
      IECFComponent current = selectedComponent;
      
      // Save components here for later use;
      IECFComponent curop=null,addop=null,curexp=null,llook,rlook,lsave,rsave;
      llook = rlook = lsave = rsave = null;
      int selPos=0,lastPos=0;

      // Only expressions move; parens and operators stay put.
      if(current != null && isExpr(current)) {
         selPos = findComponent((Component)current);
         rlook = lookRight(selPos); 
         rsave=rlook;

         // Make sure we would move somewhere! ie: not at end of line;
         if(rlook != null) {

            // Left can be operator or left-paren; take the operator along;
            llook = lookLeft(selPos);
            if(isOp(llook)) {
               curop = llook; // may want to replace;
               llook = lookLeft(findComponent((Component)llook));
            }
            lsave=llook;

            if(isOp(rlook)) {
               // Look at the term beyond the operator on the right;
               rlook = lookRight(findComponent((Component)rlook));

               if(isExpr(rlook)) {
                  // Example: in "a AND b OR c" with b selected, curop is AND and the scan passes
                  // OR to reach c. AND moves with b, giving "a OR c AND b".
                  addop = curop;
               }
            }
            else if(isRightParen(rlook)) {
               addop = curop;
            }
            
            removeMyComponent((Component)current);
            if(curop != null) {
               removeMyComponent((Component)curop);
            }

            // Insert after the component found on the right;
            lastPos = findComponent((Component)rlook);
            setPosition(lastPos+1);
            insertText((VJButton)current,(VJComboBox)addop);

            // Clean up around the original right neighbour;
            fixup(rsave);
         }
      }
      // insertText reselected the moved button, so after a move selectedComponent is current
      // again.
      setInsertionPt(selectedComponent);
      return selectedComponent;
   }

   /**
    * Move the current selection one term to the left.
    */
   public Component selectionMoveLeft() {
      IECFComponent current = selectedComponent;

      // Save components here for later use;
      IECFComponent curop=null,addop=null,curexp=null,llook,rsave;
      llook = rsave = null;
      int selPos=0,lastPos=0;

      if(current != null && isExpr(current)) {
         selPos = findComponent((Component)current);
         llook = lookLeft(selPos);
         rsave = lookRight(selPos);

         // Make sure we would move somewhere! ie: not at beginning of line;
         if(llook != null) {

            // Remove op, if possible, so save off to be put back in later. 
            if(isOp(llook)) {
               curop = llook;
               llook = lookLeft(findComponent((Component)llook));
            }
            addop = curop; // may want to replace;

            if(isExpr(llook)) {
               // Look one term further left;
               curexp = llook;
               llook = lookLeft(findComponent((Component)llook));
               // When there is no term further left, the target becomes curexp and addop is
               // dropped. insertText then sees nothing or "(" on its left and adds a new operator
               // after the moved term: "a OR c" with c selected becomes "c AND a".
               if((llook == null) || isLeftParen(llook)) {
                  // nowhere to go unless we put in curexp again;
                  llook = curexp;
                  addop = null;
               }
            }

            removeMyComponent((Component)current);
            if(curop != null) {
               removeMyComponent((Component)curop);
            }

            // Now put current before the component found on the left:
            lastPos = findComponent((Component)llook);
            // One position left of the target, inside the spacer run before it.
            setPosition(lastPos-1);

            insertText((VJButton)current,(VJComboBox)addop);

            // Clean up around the original right neighbour;
            fixup(rsave);
         }
      }
      setInsertionPt(selectedComponent);
      return selectedComponent;
   }

   /**
    * More clean up due to moves.
    */  
   public void fixup(IECFComponent rsave) {
      IECFComponent llook=null;

      if(rsave != null) {
         int lastPos = findComponent((Component)rsave);
         llook = lookLeft(lastPos);

         // A right paren directly after its left paren is an empty group. Deleting it also removes
         // the linked left paren.
         if(isRightParen(rsave) && isLeftParen(llook)) {
            // Will clean up any stray operator from left also!
            deleteComponent(rsave);
         }
         // remove op if next to lft paren or at beginning;
         if(isOp(rsave)) {
            // An operator may not follow a left paren or start the line.
            if(isLeftParen(llook) || (llook == null)) {
               removeMyComponent((Component)rsave);
            }
         }
      }
   }

   /**
    * True if the pane holds no components.
    */
   public boolean isEmpty() {
      // Spacer text alone counts as empty.
      int len = getLength();
      boolean result=true;
      for(int i=0; i<len; i++) {
         if(getMyComponent(i) != null) {
            result = false;
            break;
         }
      }
      return result;
   }

   /**
    * Delete provided component. Deleted left/right parens must
    * be consistent, if not delete propagate. Buttons that save
    * links (LParen) must remove these associations.
    */
   public void deleteComponent(VJButton comp) {
      deleteComponent((IECFComponent)comp);
   }
   
   public void deleteComponent(IECFComponent comp) {
      IECFComponent current = comp;
      IECFComponent llook,rlook;
      llook=rlook=null;

      if(current != null) {
         int lastPos=0;
         if(isRightParen(current)) {
            // The linked left paren goes too. Terms between them stay, so the group is dissolved
            // rather than emptied.
            removeMyComponent(((VJRParen)current).getLink());
            ((VJRParen)current).setLink(null);
            lastPos = removeMyComponent((Component)current);

            // Now clean up the operator left and right;
            llook = lookLeft(lastPos);
            rlook = lookRight(lastPos);

            if(isOp(llook)) {
               // Remove a dangling operator on the left;
               if(rlook == null || isOp(rlook) || isRightParen(rlook)) {
                  lastPos = removeOp(llook);
               }
            }
            // Nothing on the left: drop the operator on the right;
            else if(llook == null && isOp(rlook)) {
               lastPos = removeOp(rlook);
            }
         }
         else {
               // if op on left, remove it; if nothing on left, remove op on right.
               llook = lookLeft(findComponent((Component)current)-1);
               if(llook == null) {
                  rlook = lookRight(findComponent((Component)current)+1);
                  if(isOp(rlook)) {
                     removeOp(rlook);
                  }
               }
               else if(isOp(llook)) {
                  removeOp(llook);
               }
               lastPos = removeMyComponent((Component)current);
           }
         deselectAction();

         // Remove an empty group left behind;
         if(isLeftParen(lookLeft(lastPos))) {
            rlook = lookRight(lastPos);
            if(isRightParen(rlook)) {
               deleteComponent(rlook);
            }
            else if(isOp(rlook)) {
               removeOp(rlook);
            }
         }
      }
      // Notify when the pane is empty.
      if(isEmpty()) {
        isEmptyAction();
     }
   }

   private int removeOp(IECFComponent c) {
      return removeMyComponent((Component)c);
   }

   /**
    * Remove specified component as well as any spacers on either side.
    * Return spacer location so next component can be inserted.
    */
   private int removeMyComponent(Component c) {
      int cpos = getPosition();
      int jpos = findComponent(c);
      Point srun = spaceRange(jpos-1);
      Point saft = spaceRange(jpos+1);
      // Widen the left run to cover the spaces before, the one component character and the spaces
      // after. Example: a component at 6 with spaces at 4-5 and 7-8 gives (4,2) and (7,2), so the
      // run becomes (4,5) and offsets 4..8 are removed.
      srun.y=srun.y+saft.y+1;
      // True when the caret lies inside the run about to be removed.
      boolean fixCaret = (cpos >=srun.x) && (cpos <= (srun.x + srun.y));
      removeElements(srun);
      // One spacer goes back so the former neighbours stay apart; in the example the document
      // again holds the spacer at 4.
      insertSpacer(srun.x);

      // Keep caret next to the removed run when it was inside it;
      if(fixCaret) {
         // With ADDCARET at 2 this is srun.x+1, between the two spacer characters just inserted.
         setPosition(srun.x-1+ADDCARET);
         getCaret().setVisible(true);
      }
      return srun.x;
   }

   /**
    * Selects the specified component (and unselects any other). 
    * Also sets selected state and shows that change visibly.
    */
   public void selectComponent(VJButton c) {
      selectComponent(c,isExpr(c));
   }
   
   public void selectComponent(VJButton c,boolean isEx) {
      if(selectedComponent != c) {
         if(selectedComponent != null) {
            deselectComponent(selectedComponent);
         }
         c.setSelected(true);
         // Set before doClick. The button's own action listener calls back into selectComponent,
         // finds c already selected, and only repositions the caret instead of recursing.
         selectedComponent = c;
         if(isEx) {
            c.doClick();
         }
         c.showSelected(true);
      }
      setInsertionPt(selectedComponent);
   }
   
   /**
    * Unselects the specified component and clears global reference.
    */
   public void deselectComponent(VJButton c) {
      deselectComponent(c,isExpr(c));
   }
   
   public void deselectComponent(VJButton c,boolean isEx) {
      c.setSelected(false);
      selectedComponent = null;
      c.showSelected(false); // hides the selection border
   }

   /**
    * Return the current selection (if expression type) as an expression.
    * Return null if nothing selected or a non-expression type.
    */
   public ECSlotExpression getSelectedExpr() {
      ECSlotExpression expr=null;
      if(selectedComponent != null) {
         if(isExpr(selectedComponent)) {
            expr = ((VJExpr)selectedComponent).getExpression();
         }
      }
      return expr;
   }

   /**
    * Set the insertion point after the selected component.
    */
   private void setInsertionPt(Component c) {
      // The caret lands ADDCARET past the component, inside the following spacer: a component at 4
      // puts it at 6.
      int cpos = findComponent(selectedComponent);

      // Move beyond spacer;
      setPosition(cpos+ADDCARET);

      getCaret().setVisible(true);
      debugPrint("Position: "+cpos);
   }

   /**
    * Predicate method for telling if left arrow can/should be enabled.
    */
   public boolean moveLftOK(Component c) {
      return lookLeft(findComponent(c)) != null;
   }

   /**
    * Predicate method for telling if right arrow can/should be enabled.
    */
   public boolean moveRgtOK(Component c) {
      return lookRight(findComponent(c)) != null;
   }

   public Component getMyComponent(int pos) {
      // JTextPane keeps each embedded component as a one-character element carrying it in its
      // attributes; spacer characters give null.
      return StyleConstants.getComponent(getStyledDocument().getCharacterElement(pos).getAttributes());
   }
   
   public int findComponent(Component c) {
      // Linear scan. Returns 0 both for a component at offset 0 and for one not in the document.
      int result=0;
      int len=getLength();
      for(int i=0; i<len; i++) {
         if(getMyComponent(i) == c) {
            result = i;
            break;
         }
      }
      return result;
   }

   /**
    * Return a vector of the slots used in the current expression.
    */
   public Vector getCurrentSlots() {
      Vector result = new Vector();
      IECFComponent iec=null;
      ECSlotExpression exp=null;

      int len=getLength();
      for(int i=0; i<len; i++) {
         // Every embedded component must implement IECFComponent for this cast. Duplicate slots
         // are kept.
         iec = (IECFComponent)getMyComponent(i);
         if(iec != null) {
            if(isExpr(iec)) {
               exp = ((VJExpr)iec).getExpression();
               if(exp != null) {
                  result.add(exp.getSlot());
               }
            }
         }
      }
      return result;
   }

   /**
    * True if an operator is needed at the caret position.
    */

   public boolean needOp() {
      boolean result=false;
      int cPos = getCPosition();

      // Not if cursor is at left end or at a left paren
      result = cPos != 0 && !isLeftParen(lookLeft(cPos));

      return result;
   }

   /**
    * Returns the next component right of the insertion point;
    */
   private IECFComponent lookRight() {
      return lookRight(getPosition());
   }
   private IECFComponent lookRight(int dot) {
      int len = getLength();
      IECFComponent cp = null;
      // Starts at dot+1, because the update clause steps forward before reading, so a component
      // sitting at dot itself is never returned. Returns the first component found before the end,
      // or null. Callers pass a component's own offset to get its right-hand neighbour.
      for(;(dot<len && cp == null);dot++,cp = (IECFComponent)getMyComponent(dot));
      return cp;
   }

   private IECFComponent lookLeft() {
      return lookLeft(getPosition());
   }
   private IECFComponent lookLeft(int dot) {
      IECFComponent cp = null;
      // Mirror of lookRight: reads dot-1 down to 0 and skips dot itself. Returns null when dot is
      // 0 or only spacers lie to the left.
      for(;(dot>0 && cp == null);dot--,cp = (IECFComponent)getMyComponent(dot));
      return cp;
   }

   /**
    * Is the first component at or left of the position a left paren
    * (or none at all)?
    */
   public boolean isLeftMost(int startPos) {
      int cPos = startPos;
      boolean result = true;
      IECFComponent cp = (IECFComponent)getMyComponent(cPos); 
      while(cPos > 0) {
         if(cp != null) {
            result = isLeftParen(cp);
            break;
         }
         cPos--;
         cp = (IECFComponent)getMyComponent(cPos);
      }
      return result;
   }
   
   /**
    * Is the component at the position a left paren?
    */
   public boolean isLeft(int cPos) {
      boolean result=false;
      IECFComponent cp = (IECFComponent)getMyComponent(cPos);
      if(cp != null) {
         result= isLeftParen(cp);
      }
      return result;
   }
   
   public boolean isLeft() {
      return isLeft(getCPosition());
   }

   public int getPosition() {
      return getCPosition();
   }

   public int getCPosition() {
      return getCaret().getDot();
   }

   public int getMPosition() {
      return getCaret().getMark();
   }

   private void setPosition(int pos) {
      getCaret().setDot(pos);
   }

   /**
    * Remove the text run given as (start, length).
    */
   public void removeElements(Point sr) {
      if(sr != null) {
         try {
            _sdoc.remove(sr.x,sr.y);
         }
         catch(BadLocationException e) {
            debugPrint(sr+" "+e.toString());
         }
      }
   }

   public void removeAllContents() {
      int len = getLength();
      if(len > 0) {
         removeElements(new Point(0,len));
      }
   }

   public void removeSpacer(int cPos) {
      removeElements(spaceRange(cPos));
   }

   public void removeSpacer() {
      removeSpacer(getCPosition());
   }

   /**
    * Get the real length of the document;
    */
   private int getLength() {
      return _sdoc.getLength();
   }
   
   /**
    * Returns the run of spacers around a position as (start, length).
    * A position at a component gives (0, 0).
    */
   public Point spaceRange(int cPos) {
      int x=0;
      int y=0;
      int len = getLength();
      IECFComponent cp = (IECFComponent)getMyComponent(cPos);

      // Check that were're not at a component, o/w short-circuit;
      if(cp == null) {
         x=cPos;
         y=cPos;

         // Consume spaces until we hit op/paren on left:
         for(;x>0 && cp == null;x--,cp = (IECFComponent)getMyComponent(x)) {
         }
         if(cp != null) {
            x++; // back off to the first spacer;
            cp = null; // reset for the right-hand scan;
         }
         
         // Continue consuming spaces until right at next non-space;
         for(;y<len && cp == null;y++,cp = (IECFComponent)getMyComponent(y)) {
         }
      }
      debugPrint("pt: "+x+","+y+" "+len);
      // Example: component at 3, spaces at 4 and 5, component at 6. spaceRange(5) scans left to 3
      // and backs off to 4, then scans right to 6, giving (4,2). If the left scan reaches offset 0
      // and finds no component there, x stays 0.
      return new Point(x,y-x);
   }
   
   public Point spaceRange() {
      return spaceRange(getCPosition());
   }
   
   /**
    * Writes the expression using the untranslated operator names,
    * with single spaces between components.
    */
   public String toString() {
      StringBuffer result = new StringBuffer();

      // Walk the document, keeping each component value and one space
      // between components;
      int len=getLength();
      boolean wasSpace=false,wasNot=false,isFirst=true;
      String cval;
      
      for(int i=0; i<len; i++) {
         IECFComponent c = (IECFComponent)getMyComponent(i);
         if(c != null) {
            // Combo boxes give the untranslated op through _realOps. Expression buttons give
            // ECSlotExpression.toString(), not the text shown on the button.
            cval = c.myValue();
            if(c instanceof VJLParen) {
               // An operator ending in NOT followed by a "NOT (" paren cancels out. Example: with
               // "a OR NOT " already written, end is the trailing space and start the space before
               // NOT. Cutting that range leaves "a OR " and "(" is appended. This relies on
               // exactly one space having been written after the operator.
               if(wasNot && cval.indexOf("NOT") > -1) {
                  // Double negation: drop the operator's NOT and the paren's NOT;
                  cval = "(";
                  int end=result.length()-1;
                  int start = end-("NOT".length()+1); // +1 takes the space before NOT;
                  result.replace(start,end,"");
               }
               wasNot=false;
            }
            else if(c instanceof VJComboBox) {
               if(cval.indexOf("NOT") > -1) {
                  wasNot=true;
               }
               else {
                  wasNot = false;
               }
            }
            else {
               wasNot=false;
            }

            result.append(cval);
            wasSpace=false;
            isFirst=false;
         }
         else {
            try {
               // Only the first character of each spacer run is copied, and nothing before the
               // first component. Two-character spacers therefore collapse to one space, but a
               // trailing spacer still gives a trailing space.
               if(!wasSpace && !isFirst) {
                  result.append(_sdoc.getText(i,1));
                  wasSpace=true;
               }
            }
            catch(BadLocationException e) {
               debugPrint(e.toString());
            }
         }
      }
      return result.toString();
   }
   
   private boolean isOp(IECFComponent cp) {
      return cp != null && cp.isType(ECFType.OP);
   }

   private boolean isLeftParen(IECFComponent cp) {
      return cp != null && cp.isType(ECFType.LP);
   }

   private boolean isRightParen(IECFComponent cp) {
      return cp != null && cp.isType(ECFType.RP);
   }

   private boolean isExpr(IECFComponent cp) {
      return cp != null && cp.isType(ECFType.EXP);
   }

   private JComboBox getLOP() {
      VJComboBox box =  new VJComboBox(lOps,opDim,ECFType.OP);
      return box;
   }

   private VJLParen getLParen() {
      VJLParen box =  new VJLParen();

      box.setRenderer(new LRenderer());

      box.addPopupMenuListener(new PopupMenuListener(){
        public void popupMenuWillBecomeVisible(PopupMenuEvent e){
                   }
        // Called both when an entry is chosen and when the list is dismissed.
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
                  ((VJLParen)e.getSource()).setParenSelected();
        }
        public void popupMenuCanceled(PopupMenuEvent e){
        }
      });

      return box;
   }

   /**
    * Creates a right paren button registered with the mediator.
    */
   private VJRParen getRParen() {
      VJRParen rp = new VJRParen();

      rp.setName("ECParenText");

      rp.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ae)  {
            VJRParen src = (VJRParen)ae.getSource();
            selectComponent(src,false);
         }
      });         

      rp.addMouseListener(new MouseAdapter(){
         public void mouseClicked(MouseEvent e) {
            debugPrint("rparen mouse clicked: "+e);
         }
      });         

      register(rp);
      return rp;
   }

   private class LimitedCaret extends DefaultCaret {
      public LimitedCaret() {
         super();
         // Blink interval in milliseconds.
         setBlinkRate(500);
      }

      /**
       * Really prevent selection.
       */
      public void mouseDragged(MouseEvent me) {
      }

      /**
       * Prevent double select.
       */
      public void mouseClicked(MouseEvent me) {
         // Double and triple clicks would select a word or line; only single clicks reach the
         // default caret.
         if(1 == me.getClickCount()) {
            super.mouseClicked(me);
         }
      }
   }

   /**
    * Building off default keymap. Disallow keys that would modify
    * or select the pane text.
    */
   private void setLimitedKeymap() {
      // Shared no-op action bound to every blocked key.
      Action inAction = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
         }
      };
      
      // Shift + Control
      int ctlshft = 2+1;

      // get top level:
      Keymap parent = getKeymap();
      parent.getResolveParent();

      // Disable backspace;
      getActionMap().put("delete-previous",inAction);

      // The default action receives typed characters that have no binding. Making it a no-op stops
      // text from being typed into the pane.
      Keymap ltdMap = addKeymap("LtdKeymap",parent);

      // Set global action to be "do nothing":
      ltdMap.setDefaultAction(inAction);
      
      // Modifier values are InputEvent masks: 1 is SHIFT_MASK, 2 is CTRL_MASK, and ctlshft, 3, is
      // both.
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_CUT,0),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UNDO,0),inAction);

      // Shift + navigation (selection);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_END,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,1),inAction);
      
      // Ctrl+A, select all.
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A,2),inAction);

      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_END,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,ctlshft),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,ctlshft),inAction);
      
      // Block copy, paste and cut;
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_X,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,1),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,2),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PASTE,0),inAction);
      ltdMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_COPY,0),inAction);

      setKeymap(ltdMap);
   }
   
   public void debugPrint(String arg) {
      EcfEditor.debugPrint(arg);
   }
   
   public synchronized void destruct() {
      _theEditor = null;
      _itemMediator=null;
      removeAll();
   }

}
