/*
 * Builds an RTF document as text in the inherited m_doc buffer and writes its bytes to a file. The
 * constructor opens the outer group and color table. Callers then add lines, font sizes and
 * three-column table rows: each row is begun by addHeaderRow or addDetailRow, filled with one
 * setColumn per cell and closed by endRow. endDoc closes the outer group before writeFile saves
 * the document. Every emitted fragment ends with CRLF.
 */
package com.symbol.csp.batchdecoder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This class produces an RTF document.
 */
public class DsdRtfDoc extends DsdDocumentation
{
    private static final String CRLF = "\r\n";    

    /**
     * Add the RTF header.
     */
    public void startDoc()
    {
        m_doc.append("{\\rtf1\\ansi" + CRLF);
        // Entry 0 of the color table is left empty, so the grey 191/191/191 is entry 1, which the
        // clcbpat1 shading in header rows refers to.
        m_doc.append("{\\colortbl;\\cbackgroundone\\ctint255\\cshade191\\red191\\green191\\blue191;}" + CRLF);
    }
    
    public DsdRtfDoc()
    {
        super(".rtf");

        // Opens the outer group that endDoc must close; without endDoc the braces stay unbalanced.
        startDoc();
    }

    
    public void boldLine(String text)
    {
        // Null or empty text emits nothing at all, unlike textLine, which still writes an empty
        // paragraph.
        if ((text == null) || (text.length() <= 0))
            return;

        // The group scopes the bold, and \b0 turns it off again before the paragraph ends.
        m_doc.append("{\\b" + CRLF);
        m_doc.append(text + CRLF);
        m_doc.append("\\b0" + CRLF);

        m_doc.append("\\par" + CRLF);
        m_doc.append("}" + CRLF);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.symbol.csp.batchdecoder.DsdDocumentation#textLine(java.lang.String)
     */
    public void textLine(String text)
    {
        m_doc.append("{" + CRLF);
        
        if (text != null && text.length() > 0)
            m_doc.append(text + CRLF);

        m_doc.append("\\par" + CRLF);
        m_doc.append("}" + CRLF);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#newline()
     */
    public String newline()
    {
        // The break is returned rather than appended, so callers can embed line breaks inside text
        // passed to other methods.
        return "\\line" + CRLF;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#setFontSize(int)
     */
    public void setFontSize(int size)
    {
        // RTF font sizes are in half-points, so size 12 becomes \fs24.
        m_doc.append("\\fs" + (2 * size) + CRLF);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#addHeaderRow()
     */
    public void addHeaderRow()
    {
        super.addHeaderRow();
        // trgaph144 is half the gap between cells, in twips.
        m_doc.append("\\trowd\\trgaph144" + CRLF);
        // The cellx values are right cell edges in twips, giving columns 2500, 3000 and 4500 wide;
        // clcbpat1 shades each cell with color table entry 1.
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2500" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx5500" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000" + CRLF);
        m_doc.append("\\clcbpat1\\intbl" + CRLF);
    }

    /**
     * Start a detail row; the last row of a table is marked as such.
     */
    public void addDetailRow(boolean isLast)
    {
        super.addDetailRow();

        // lastrow marks the row definition as the final row of the table.
        if (isLast)
            m_doc.append("\\trowd\\lastrow\\trgaph144" + CRLF);
        else
            m_doc.append("\\trowd\\trgaph144" + CRLF);

        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2500" + CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx5500" + CRLF);
        m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000" + CRLF);
        m_doc.append("\\intbl" + CRLF);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#setColumn(java.lang.String)
     */
    public void setColumn(String text)
    {
        if (text == null) text = "";

        // The inherited m_header flag wraps header cell text in bold.
        if (m_header)
            m_doc.append("\\b" + CRLF);

        m_doc.append(text);
        
        if (m_header)
            m_doc.append("\\b0" + CRLF);

        m_doc.append("\\cell" + CRLF);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#endRow()
     */
    public void endRow()
    {
        // \row ends the row that addHeaderRow or addDetailRow began.
        m_doc.append("\\row" + CRLF);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.symbol.csp.batchdecoder.DsdDocumentation#endDoc()
     */
    public void endDoc()
    {
        // Closes the outer group opened in startDoc.
        m_doc.append("}" + CRLF);
    }

    @Override
    public boolean writeFile(String filename)
    {
        File file = new File(filename);
        boolean written = false;
        
        try
        {
            FileOutputStream fos = new FileOutputStream(file);            
            try
            {
                fos.write(getBytes());            
            }
            finally
            {
                // Closing in finally releases the stream even when write throws.
                fos.close();
            }

            // Reached only when write and close both succeed; any exception leaves written false,
            // so failure shows only in the return value.
            written = true;
        }
        catch( Exception streamException )
        {
        }
        
        return written;
    }
}
