package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a basic class within a model.
 *
 */
public class McClass
    extends AbstractKbInfo
    implements IMcClass, Comparable
{
    private String _name;
    private byte _modelType;
    private McClass _parentClass;
    private int _level;
    private int _childNr;
    private ArrayList _childClasses;
    private ArrayList _slotNames;
    private ArrayList _ownSlots;
    private ArrayList _ownSlotNames;
    private ArrayList _redefinedSlots;
    private ArrayList _redefinedSlotNames;
    private boolean _publishable = false;

    /**
     * The constructor registers this class in the parent's child list, so creation order fixes its
     * position there. getAncestorClassByOid reads child N at position N-1, so children are
     * expected to be created in childNr order starting at 1.
     */
    public McClass(byte modelType, String name, McClass parentClass, int childNr)
    {
        _modelType = modelType;
        _name = name;
        _parentClass = parentClass;
        _childClasses = new ArrayList();

        if (_parentClass != null)
        {
            _level = parentClass.getLevel()+1;
            // The class joins the parent's child list before its own slot lists exist.
            _parentClass._childClasses.add(this);
            // This is a snapshot of the parent's slot names taken now. Slots added to the parent
            // later do not appear in this class's name list.
            _slotNames = new ArrayList(
                _parentClass.getSlotNames());
        }
        else
        {
            _level = 0;
            _slotNames = new ArrayList();
        }
        _childNr = childNr;

        _ownSlots = new ArrayList();
        _ownSlotNames = new ArrayList();
        _redefinedSlots = new ArrayList();
        _redefinedSlotNames = new ArrayList();

        // Only the root gets a CLASS slot of its own. Descendants receive the name through the
        // copied list. This must run after the slot lists are allocated.
        if (_parentClass == null)
        {
            addClassSlot();
        }

    }

    /**
     * Orders classes by short name, ignoring case. A non-McClass argument throws
     * ClassCastException.
     */
    public int compareTo (Object o)
    {
        McClass mcClass = (McClass)o;
        return String.CASE_INSENSITIVE_ORDER.compare(getName(), mcClass.getName());
    }

    /**
     * Returns local (short) name of the class.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Returns local (short) name of the class.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Returns OID of the class.
     */
    public String getOid()
    {
        // The OID chains child numbers from the root down. For example, root 1, its child 3 and
        // that child's child 2 give "1.3.2".
        if (_level==0)
        {
            return String.valueOf(_childNr);
        }
        return _parentClass.getOid() + "." + String.valueOf(_childNr);
    }

    /**
     * Returns level of the class, which represents the way
     * the class is anchored in the model.
     */
    public int getLevel()
    {
        return _level;
    }

    /**
     * Returns fully qualified name (path) of the class
     */
    public String getPath()
    {
        // Joins short names from the root down with dots, for example "A.B.C". A root returns only
        // its own name.
        StringBuffer sb = new StringBuffer();
        getParentPath(sb);
        if (sb.length() != 0)
        {
            sb.append(".");
        }
        sb.append(getName());
        return sb.toString();
    }

    /**
     * Same shape as getPath, but built from the resource strings.
     */
    public String getDisplayPath()
    {
        StringBuffer sb = new StringBuffer();
        getDisplayParentPath(sb);
        if (sb.length() != 0)
        {
            sb.append(".");
        }
        sb.append(getResourceString());
        return sb.toString();
    }

    /**
     * Returns type of the model the class belongs to.
     * 
     *@see McModel#Model_Event
     *@see McModel#Model_Data
     */
    public byte getModelType()
    {
        return _modelType;
    }

    /**
     * Returns the resource key of the class.
     */
    public String getResourceKey()
    {
        // Both branches yield "CLASS", so the key is "CLASS." plus the short name for every model
        // type.
        return ((_modelType==1)?"CLASS" : "CLASS")
            + "." + _name;
    }

    /**
     * Recurses to the root first, so names are appended top-down. The root adds nothing, and a dot
     * goes only between names.
     */
    private void getParentPath(StringBuffer sb)
    {
        if (_parentClass==null)
        {
            return;
        }
        _parentClass.getParentPath(sb);
        if (sb.length() != 0)
        {
            sb.append(".");
        }
        sb.append(_parentClass.getName());
    }

    private void getDisplayParentPath(StringBuffer sb)
    {
        if (_parentClass==null)
        {
            return;
        }
        _parentClass.getDisplayParentPath(sb);
        if (sb.length() != 0)
        {
            sb.append(".");
        }
        sb.append(_parentClass.getResourceString());
    }

    /**
     * A name that an ancestor already resolves is recorded as a redefinition and is not appended
     * to _slotNames. This keeps the inherited index. Any other name is appended after the
     * inherited ones.
     */
    private void addSlot(McSlot slot)
    {
        String sName = slot.getName();

        if (_parentClass != null &&
            _parentClass.getSlotByName(sName) != null)
        {
            _redefinedSlots.add(slot);
            _redefinedSlotNames.add(sName);
        }
        else
        {
            _slotNames.add(sName);
            _ownSlots.add(slot);
            _ownSlotNames.add(sName);
        }
    }

    public void addSlot(String name)
    {
        addSlot(new McSlot(this, name));
    }

    /**
     *Adds a new slot.
     */
    public void addSlot(String name,
                        TypeStructure typeStructure,
                        ValueType valueType,
                        EnumerationType enumType,
                        String ecfClassName,
                        String reprType)
    {
        addSlot(new McSlot(
                     this, name, typeStructure, valueType, enumType, ecfClassName,
                        reprType));
    }

    /**
     *Adds a new slot.
     */
    public void addSlot(String name,
                        TypeStructure typeStructure,
                        ValueType valueType,
                        EnumerationType enumType,
                        String ecfClassName,
                        String reprType,
                        boolean isReadOnly,
                        boolean isKey,
                        boolean isParsed,
                        boolean isDupDetect,
                        boolean isHidden,
                        String defaultValue)
    {
        addSlot(new McSlot(this, name, typeStructure, valueType, enumType, ecfClassName, reprType,
                           isReadOnly, isKey, isParsed, isDupDetect, isHidden, defaultValue));
    }

    /**
     * Used for substituting the default value for CLASS slot of each model/class
     */
    public void addClassSlot()
    {
        // The CLASS slot's default value is this class's name.
        addSlot(new McSlot(this));
    }

    /**
     * Returns slot by its name.
     *@see McSlot
     */
    public McSlot getSlotByName(String name)
    {
        // Resolution order is own slots, then redefinitions here, then ancestors, so the nearest
        // definition wins. Returns null when no class in the chain has the name.
        int index = _ownSlotNames.indexOf(name);
        if (index != -1)
        {
            return (McSlot)_ownSlots.get(index);
        }
        index = _redefinedSlotNames.indexOf(name);
        if (index != -1)
        {
            return (McSlot)_redefinedSlots.get(index);
        }
        if (_parentClass != null)
        {
            return _parentClass.getSlotByName(name);
        }
        return null;
    }

    /**
     * Returns the base slot definition for a MC slot name
     * from the class this object is currently instanciated from or
     * from an ancestor class.
     */
    McSlot getBaseSlotByName(String name) {
        // Redefinitions are skipped. The search climbs until it reaches the class that introduced
        // the name as its own slot, and returns null past the root.
        int index = _ownSlotNames.indexOf(name);
        if (index != -1) {
            return (McSlot)_ownSlots.get(index);
        }
        index = _redefinedSlotNames.indexOf(name);
        if (index == -1 && _parentClass == null) {
            return null;
        } else      
            return _parentClass.getBaseSlotByName(name);
    
    }

    /**
     * Returns slot by its index.
     */
    public McSlot getSlot(int index)
    {
        // Indices follow _slotNames order: inherited names first, then own names. An index at or
        // past the count gives null.
        if (index >= _slotNames.size())
        {
            return null;
        }
        return getSlotByName((String)_slotNames.get(index));
    }

    /**
     * Returns -1 when the name is unknown.
     */
    int getSlotIndexByName(String name)
    {
        return _slotNames.indexOf(name);
    }

    int getSlotIndex(McSlot slot)
    {
        return getSlotIndexByName(slot.getName());
    }

    /**
     * Returns the number slots defined by the class
     */
    public int getOwnSlotsCount()
    {
        return _ownSlotNames.size();
    }

    /**
     * Returns the number of slots.
     */
    public int getSlotsCount()
    {
        return _slotNames.size();
    }

    /**
     * Returns the number of extended slots.
     */
    public int getExtendedSlotsCount()
    {
        return getExtendedSlots().size();
    }

    /**
     * Returns all own slots ,that the class defines
     */
    public List getOwnSlots()
    {
        // This returns the internal list itself, so changes by the caller alter this class.
        return _ownSlots;
    }

    /**
     * Returns all own slots' names ,that the class defines
     */
    public List getOwnSlotNames()
    {
        return _ownSlotNames;
    }

    /**
     * Returns all hidden slots' names 
     */
    public List getHiddenSlotNames()
    {
       List slots = getSlots();
       ArrayList hiddenSlotNames = new ArrayList();
       for (Iterator iter = slots.iterator(); iter.hasNext(); ) {
           McSlot mcSlot = (McSlot)iter.next();
           if (mcSlot.getIsHidden()) {
               hiddenSlotNames.add(mcSlot.getName());
           }
       }
       
       return hiddenSlotNames;
    }
    /**
     * Returns all redefined slots by the class
     */
    public List getRedefinedSlots()
    {
        return _redefinedSlots;
    }

    /**
     * Returns all inherited, redefined and own slots.
     */
    public List getSlots()
    {
        // Starts from the parent's resolved list, puts redefinitions at the inherited positions,
        // then appends own slots. For example, root [CLASS, a] and a child that redefines a and
        // adds b give [CLASS, a(child), b]. Positions line up with _slotNames only while the
        // parent gains no slots after this class is created.
        ArrayList slots;
        if (_parentClass == null)
        {
            slots = new ArrayList();
        }
        else
        {
            slots = new ArrayList(
                _parentClass.getSlots());
        }
        for (Iterator iter = _redefinedSlots.iterator();
             iter.hasNext(); )
        {
            McSlot mcSlot = (McSlot)iter.next();
            int index = _slotNames.indexOf( mcSlot.getName() );
            // A redefinition whose name is not in this class's name list is left out instead of
            // failing.
            if( index == -1 ) 
                continue;
            slots.set( index,mcSlot);
        }
        slots.addAll(_ownSlots);
        return slots;
    }
    /**
     * Returns all Hidden slots
     */
    public List getHiddenSlots()
    {
       List slots = getSlots();
       ArrayList hiddenSlots = new ArrayList();
       for (Iterator iter = slots.iterator(); iter.hasNext(); ) {
           McSlot mcSlot = (McSlot)iter.next();
           if (mcSlot.getIsHidden()) {
               hiddenSlots.add(mcSlot);
           }
       }
       
       return hiddenSlots;
    }
    /**
     * Returns all Visible slots
     */
    public List getVisibleSlots()
    {
       List slots = getSlots();
       ArrayList visibleSlots = new ArrayList();
       for (Iterator iter = slots.iterator(); iter.hasNext(); ) {
           McSlot	mcSlot = (McSlot)iter.next();
           if (!mcSlot.getIsHidden()) {
               visibleSlots.add(mcSlot);
           }
       }
       
       return visibleSlots;
    }

    /**
     * Returns all Key slots
     */
    public List	getKeySlots()
    {
       List	slots = getSlots();
       ArrayList	keySlots = new ArrayList();
       for (Iterator iter = slots.iterator(); iter.hasNext(); ) {
           McSlot mcSlot = (McSlot)iter.next();
           if (mcSlot.getIsKey()) {
               keySlots.add(mcSlot);
           }
       }
       
       return		keySlots;
    }

    /**
     * Returns all slots whose names are not defined by the root class.
     */
    public List getExtendedSlots()
    {
        List slots = getSlots();
        // Compares by name only, so a redefined root slot is not counted as extended.
        List rootSlotNames = getRootClass().getSlotNames();
        
        ArrayList extendedSlots = new ArrayList();

        for (Iterator iter = slots.iterator(); iter.hasNext(); ) {
            McSlot mcSlot = (McSlot)iter.next();
            if (!rootSlotNames.contains(mcSlot.getName())) {
                extendedSlots.add(mcSlot);
            }
        }

        return extendedSlots;
    }

    /**
     * Returns all slots names
     */
    public List getSlotNames()
    {
        return _slotNames;
    }

    public void setPublishable(boolean publishable)
    {
        _publishable = publishable;
    }

    public boolean isPublishable()
    {
        return _publishable;
    }


    /**
     * The oid holds one child number per level, and oid[0] is not checked here. For example, on
     * the root with {1,3,2}: take child 3 (position 2), then that child's child 2, which is at
     * level 2 and matches the length 3, so it is returned. A number greater than the child count
     * gives null.
     */
    protected McClass getAncestorClassByOid(int[] oid)
    {
        if (oid.length==_level+1)
        {
            return this;
        }

        int childNr = oid[_level+1];
        if ( _childClasses.size()<childNr)
        {
            return null;
        }

        McClass childClass = (McClass)_childClasses.get(childNr-1);
        return childClass.getAncestorClassByOid(oid);
    }

    /**
     * Prints name, OID and cache lookup for this class and every descendant. When the lookup
     * throws, that class's line is not printed, but the recursion continues.
     */
    public void testOid(CellIdentifier cellId)
    {
        try
        {
            System.out.println(
                _name + "   " +
                    getOid() + "   " +
                    McKbCache.getInstance().getClassByOid(cellId, _modelType, getOid()));
        }
        catch (CellNotRegisteredException ex)
        {
        }
        catch (OidFormatException ex)
        {
        }
        for (Iterator iter = _childClasses.iterator();
             iter.hasNext(); )
        {
            McClass childClass = (McClass) iter.next();
            childClass.testOid(cellId);
        }
    }
    
    /**
     * Returns a List of direct childs of the class
     */
    public List getChildClasses() {
        // This is a copy, so the caller cannot change the child list through it.
        return new ArrayList(_childClasses);
        
    }

    /**
     * Returns a List of all childs of the class
     */
    public List getAllChildClasses() {
        // bring in directs first
        ArrayList allChildClasses = new ArrayList(_childClasses);
        
        // bring in childs from composition
        ArrayList childAllChildClasses;
        McClass childClass;
        Iterator it = _childClasses.iterator();
        // All direct children come first, then each child's full subtree in child order. For
        // example, children B and C, where B has D, give [B, C, D].
        while (it.hasNext()) {
            childClass = (McClass) it.next();
            childAllChildClasses = new ArrayList(childClass.getAllChildClasses());
            allChildClasses.addAll(childAllChildClasses);
        }
        
        return allChildClasses;
    }
    
    /**
     * Returns a List of the childless descendants of the class
     */
    public List getLeafChildClasses() {
        // A class without children returns an empty list, not itself.
        ArrayList leafChildClasses = new ArrayList();

        // bring in childs from composition        
        ArrayList childLeafChildClasses;
        McClass childClass;
        Iterator it = _childClasses.iterator();
        while (it.hasNext()) {
            childClass = (McClass) it.next();
            childLeafChildClasses = new ArrayList(childClass.getLeafChildClasses());
            if (childLeafChildClasses.size() == 0) {
                // This class itself is a leaf
                leafChildClasses.add(childClass);
            } else {
                // Just collect the leafs
                leafChildClasses.addAll(childLeafChildClasses);
            }
        }
        
        return leafChildClasses;
    }

    /**
     * Returns the direct superclass of this class
     */
    public McClass getSuperClass()
    {
        return _parentClass;
    }

    /**
     * Returns all superclasses of this class
     */
    public List getAllSuperClasses()
    {
        // The nearest superclass comes first and the root last. A root returns an empty list.
        ArrayList allSuperClasses = new ArrayList();
        if (_parentClass == null)
        {
            return allSuperClasses;
        }
        allSuperClasses.add(_parentClass);
        allSuperClasses.addAll(_parentClass.getAllSuperClasses());
        return allSuperClasses;
    }

    /**
     * Returns the root superclass of this class or itself if it is the root
     */
    public McClass getRootClass()
    {
        McClass superClass = getSuperClass();
        if (superClass == null)
        {
            return this;
        }
        return superClass.getRootClass();
    }


    /**
     * Tests if the specified class is a descendant of this class
     */
    public boolean hasDescendantClass(String className) 
    {
       // Searches depth-first in child order. The comparison is case-sensitive, unlike compareTo,
       // and this class itself never matches.
       if (_childClasses.size() == 0)       
            return false;
      
       for (Iterator iter = _childClasses.iterator();iter.hasNext(); ) 
       {
           McClass		childClass = (McClass) iter.next();
           if (childClass.getName().equals(className))
               return true;
           if (childClass.hasDescendantClass(className))
               return true;
       }
       
       return false;
    }

    /**
     * Tests if the specified class is a ancestor of this class
     */
    public boolean hasAncestorClass(String className) 
    {
       // This class itself is excluded, and the comparison is case-sensitive.
       if (_parentClass == null)
            return false;
      
       if (_parentClass.getName().equals(className))
           return true;
       return _parentClass.hasAncestorClass(className);
    }
    
    /**
     * Returns the first match depth-first in child order, so with duplicate names the earliest
     * branch wins.
     */
    public McClass    getDescendantClassByName(String className) 
    {
           if ( _childClasses.size() == 0 )       
                return null;
           
           for (Iterator iter = _childClasses.iterator();iter.hasNext(); ) 
           {
               McClass		childClass = (McClass) iter.next();
               if (childClass.getName().equals(className))
                   return childClass;
                
               McClass	descendantClass = childClass.getDescendantClassByName(className);
               if ( descendantClass != null)
                   return descendantClass;
           }
           
           return null;
    	}
    /**
     * Returns the nearest ancestor with that exact name, or null past the root.
     */
    public McClass    getAncestorClassByName(String className) 
    {
           if (_parentClass == null)
                return null;
          
           if (_parentClass.getName().equals(className))
               return _parentClass;
           return _parentClass.getAncestorClassByName(className);

    }

    }
