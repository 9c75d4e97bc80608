package com.zaldetra.sms.beans.eventdetailspanel;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this classs is to assist in the printing of the details of
 * mc objects and of usage reports.
 */
public class DetailsPrintJob
{

// fields

	/**
	 * Name of the font used for printing.
	**/
  private static final String PRINT_FONT = "SansSerif";


	/**
	 * Horizontal line break constant.
	**/
	private static final String SEPARATOR = "-----";


	/**
	 * String for an empty field.
	**/
	private static final String EMPTY_STRING = "(EMPTY)";


	/**
	 * A string for the page break
	**/
	private static final String PAGE_BREAK =
   "!@#$%^&*()PAGE_BREAK!@#$%^&*()";

  /**
   * Each instance owns its own printer job, and the constructor sets that job's name.
   */
  private PrinterJob _printerJob = PrinterJob.getPrinterJob();
  private PageFormat _pageFormat;
	private String _jobName;

	public DetailsPrintJob(String jobName, PageFormat pageFormat)
	{
		_printerJob.setJobName(jobName);
		_jobName = jobName;

		if (pageFormat == null)
		{
			_pageFormat = _printerJob.defaultPage();
			Paper paper = _pageFormat.getPaper();
			// Paper units are 1/72 inch, so 36 gives half-inch left and top margins. The printable
			// area is 480 wide and 760 tall.
			paper.setImageableArea(36.0, 36.0, 480.0, 760.0);

			_pageFormat.setPaper(paper);
		}
		else
		{
			// validatePage returns a format adjusted to what the printer supports.
			_pageFormat = _printerJob.validatePage(pageFormat);
		}
	}

	public void pageSetup()
	{
		PageFormat pf = _printerJob.pageDialog(_pageFormat);

		// pageDialog returns the same object when the user cancels, so the format changes only on
		// OK.
		if (pf != _pageFormat)
		{
			_pageFormat = pf;
		}
	}

    /**
     * Prints the argument List of IMcObject objects, after showing the
     * print dialog of the client.
    	**/
  public void print(List mcObjects)
  {
  	Document doc = new Document(_pageFormat, mcObjects);
  	Book book = new Book();

  	try
  	{
  		// getPageCount runs the pagination. A null list or a null slot value throws here, which
  		// leaves the book without pages, but the print dialog still opens.
  		book.append(doc, _pageFormat, doc.getPageCount());
  	} catch (NullPointerException npe)
  	{
  		System.err.println(npe.getMessage());
  	}

  	_printerJob.setPageable(book);

  	if (_printerJob.printDialog())
  	{
  		try
  		{
  			_printerJob.print();
  		} catch (PrinterException pe)
  		{
  			System.err.println(pe.getMessage());
  		}
  	}
  }

    public void printUsageReport(Map<String, String> map)
    {
    	Document doc = new Document(_pageFormat, map);
    	Book book = new Book();

    	try
    	{
    		book.append(doc, _pageFormat, doc.getUsagePageCount());
    	} catch (NullPointerException npe)
    	{
    		System.err.println(npe.getMessage());
    	}

    	_printerJob.setPageable(book);

    	if (_printerJob.printDialog())
    	{
    		try
    		{
    			_printerJob.print();
    		} catch (PrinterException pe)
    		{
    			System.err.println(pe.getMessage());
    		}
    	}
    }
  /**
   * Prints the argument IMcObject object, after showing the
   * print dialog of the client.
  	**/
  public void print(IMcObject mcObject)
  {
      // A single object goes through the list path, so it prints one header and no page break.
      ArrayList mcObjects = new ArrayList();
      mcObjects.add(mcObject);

      print(mcObjects);
  }

  private class Document implements Printable
  {
    private List _mcObjects;
    private ArrayList _pages;
		private Font _font = Font.decode(PRINT_FONT);
		private PageFormat _current_page_format;



        private Map<String, String> _usageMap;

		/**
		 * Only one of the list or the map is set. getPageCount needs the list and
		 * getUsagePageCount needs the map.
		 */
		public Document(PageFormat pf, List mcObjects)
		{
			_current_page_format = pf;
			_mcObjects = mcObjects;
		}

        public Document(PageFormat pf, Map<String, String> map)
        {
            _current_page_format = pf;
            _usageMap = map;
        }

		public int getPageCount()
		{
			paginate(_current_page_format);

			return _pages.size();
		}

        public int getUsagePageCount()
        {
            paginateUsageReport(_current_page_format);

            return _pages.size();
        }

		@Override
		public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		{
			// Returning NO_SUCH_PAGE tells the printing system there are no more pages.
			if (pageIndex >= _pages.size())
			{
				return NO_SUCH_PAGE;
			}

			// This compares references, not values. A different PageFormat instance triggers a
			// rebuild of the pages for its imageable height.
			if (_current_page_format != pageFormat) // then pages are "wrong"
			{
				_current_page_format = pageFormat;
				if (_usageMap != null)
				{
					paginateUsageReport(pageFormat);
				}
				else
				{
					paginate(pageFormat);
				}
			}

			Graphics2D g2d = (Graphics2D)g;
			g2d.setFont(_font);
			g2d.setColor(Color.black);
			g2d.translate(pageFormat.getImageableX(),
										pageFormat.getImageableY());

			int x = 0;
			// The first baseline sits one font height below the top. Rows are drawn font-size
			// apart, which is tighter than the size + 2 used to paginate, so a page never
			// overflows.
			int y = _font.getSize();

			LinkedList page = (LinkedList)_pages.get(pageIndex);
			for (Iterator iter = page.iterator(); iter.hasNext(); ) // print the page
			{
				// trim strips the trailing newline added in getLines.
				String line = ( (String) iter.next()).trim();

				g2d.drawString(line, x, y);
				y += _font.getSize();
			}

			return PAGE_EXISTS;
		}

		private void paginate(PageFormat pf)
		{
			_pages = new ArrayList();
			int page_height = 0;
			int max_page_height = (int)pf.getImageableHeight();
			// Font.decode defaults to size 12, giving 14 per line. On the 760-high default area a
			// page holds 54 lines, because after 54 lines 756 + 14 is more than 760.
			int line_height = _font.getSize() + 2;

			LinkedList page = new LinkedList(); // store a page as a LinkedList

			for (Iterator iter = getLines().iterator(); iter.hasNext(); ) // build pages
			{
				String line = (String) iter.next();
				if (line.equals(PAGE_BREAK)) // then page breaks happen
				{
						// PAGE_BREAK is only added between objects, so a line always follows it.
						// That line opens the new page.
						line = (String) iter.next();
						_pages.add(page); // add completed page to pages
						page = new LinkedList(); // start a new page
						page_height = 0; // reset counting system
				}

				// if(new line is within 3 lines of page end and is a dash line)
				if (page_height + (line_height * 3) > max_page_height && line.equals(SEPARATOR))
				{
					// A separator near the page end is dropped and the next line starts a new
					// page, so no page starts with a dash line. With 14 per line and 760 this
					// happens once page_height reaches 728, which is 52 lines.
					if (iter.hasNext())
					{
						line = (String) iter.next();
						_pages.add(page); // add completed page to pages
						page = new LinkedList(); // start a new page
						page_height = 0; // reset counting system
					}
				}
				else if (page_height + line_height > max_page_height)
				{
					// if current page height + next line will be > than the max
					_pages.add(page); // add completed page to pages
					page = new LinkedList(); // start a new page
					page_height = 0; // reset counting system
				}

				page.add(line); // add line to page
				page_height += line_height; // add the line height
			}
			// The last page is always added, so an empty list still yields one empty page.
			_pages.add(page); // add the last page to pages
		}

        private void paginateUsageReport(PageFormat pf)
        {
            _pages = new ArrayList();
            int page_height = 0;
            int max_page_height = (int)pf.getImageableHeight();
            int line_height = _font.getSize() + 2;

            LinkedList page = new LinkedList(); // store a page as a LinkedList

            for (Iterator iter = getUsageReportLines().iterator(); iter.hasNext(); ) // build pages
	    		{
                String line = (String) iter.next();
                if (line.equals(PAGE_BREAK)) // then page breaks happen
                {
    						line = (String) iter.next();
    						_pages.add(page); // add completed page to pages
    						page = new LinkedList(); // start a new page
    						page_height = 0; // reset counting system
    		}

				// if(new line is within 3 lines of page end and is a dash line)
				if (page_height + (line_height * 3) > max_page_height && line.equals(SEPARATOR))
				{
						line = (String) iter.next();
						_pages.add(page); // add completed page to pages
						page = new LinkedList(); // start a new page
						page_height = 0; // reset counting system
				}
				else if (page_height + line_height > max_page_height)
				{
					// if current page height + next line will be > than the max
					_pages.add(page); // add completed page to pages
					page = new LinkedList(); // start a new page
					page_height = 0; // reset counting system
				}

				page.add(line); // add line to page
				page_height += line_height; // add the line height
			}
			_pages.add(page); // add the last page to pages
		}


    public ArrayList getLines()
    {
      ArrayList lines = new ArrayList();

      for (Iterator iter = _mcObjects.iterator(); iter.hasNext(); )
      {
        IMcObject mcObject = (IMcObject)iter.next();
    		lines.add(_jobName + ": " + mcObject.getMcObjectId() + "\n");
        lines.add("===========================================\n");

        String[] slotNames = mcObject.getSlotNames();
        for (int i = 0; i < slotNames.length; i++)
        {
          String value = mcObject.getFormattedSlotValueByName(slotNames[i]);

          // An empty value prints as a placeholder instead of a blank row.
          if (value.length() == 0)
						value = EMPTY_STRING;

          lines.add(slotNames[i] + ":\n");
          lines.add(value + '\n');
          lines.add(SEPARATOR);
        }

        // No break after the last object, so no trailing empty page is produced.
        if (iter.hasNext())		// then more than one job to print
        {
          lines.add(PAGE_BREAK);
        }
      }

      return lines;
    }



        public ArrayList getUsageReportLines()
        {
            ArrayList lines = new ArrayList();

            // loop through map

            Iterator<String> itData = _usageMap.keySet().iterator();
            while (itData.hasNext()) {
                String strKey = itData.next();
                String strValue = "";
                // A null value prints as an empty row.
                if(null != _usageMap.get(strKey))
                {
                strValue = _usageMap.get(strKey);
                }

                // Each entry takes four rows: a newline, the value, a tab and the key. After trim,
                // the newline and the tab rows print blank. Rows follow the map's key order.
                lines.add("\n");
        		lines.add(strValue);
        		lines.add("\t");
        		lines.add(strKey);
    	}

            return lines;
        }
    }
}
