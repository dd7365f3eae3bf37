package com.elnerix.tools.model.oilparser.preproc;

import com.elnerix.tools.model.ModelIO;
import com.elnerix.tools.model.oilparser.OilParserTokenManager;
import com.elnerix.tools.model.oilparser.SimpleCharStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Vector;

/**
 * A reader over a stack of open files. The bottom entry is the root file and is never popped.
 */
public class Preprocessor extends Reader
{
    // Most recently created instance

    private static Preprocessor last = null;

    // Include path

    private List<String> includePath;

    // Active file stack

    private Vector<Source> active = new Vector<Source>();

    // Token Manager

    private OilParserTokenManager tokenManager = null;

    // Entry file

    private File root;
    
    // File description

    class Source
    {
        Reader reader;
        SimpleCharStream scs;
        String file;
        
        Source(Reader reader, String file)
        {
            this.file = file;
            this.reader = reader;
            this.scs = null;
        }
    }

    // Open the root OIL file

    public Preprocessor(File oil, boolean include, List<String> includePath)
        throws FileNotFoundException
    {
        last = this;
        root = oil;
        this.includePath = includePath;
        active.add(new Source(new FileReader(oil), oil.getPath()));
    }
    
    // Get the file currently being read; the global line is ignored
    
    public File getFile(int globalline)
    {
        return new File(active.lastElement().file);
    }
    
    // Get the line for a global line; returned unchanged
    
    public int getLine(int globalline)
    {
        return globalline;
    }
    
    // Close Reader

    public void close() throws IOException
    {
        IOException failure = null;
        for (int i = active.size() - 1; i >= 0; i--)
        {
            try
            {
                active.get(i).reader.close();
            }
            catch (IOException e)
            {
                if (failure == null)
                {
                    failure = e;
                }
            }
        }
        if (failure != null)
        {
            throw failure;
        }
    }

    // Read from Reader

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        int res = active.lastElement().reader.read(cbuf, off, len);

        // At the end of an included file this returns one space instead of -1. The stream then
        // does not end, and the include's last token stays apart from the parent's next one. Only
        // the root's end returns -1.
        if (res == -1 && active.size() > 1)
        {
            active.lastElement().reader.close();
            pop();
            cbuf[off] = ' ';
            res = 1;
        }
        return res;
    }

    // Push a new include to the reader stack

    public void push(String include, OilParserTokenManager token, 
            SimpleCharStream scs) throws FileNotFoundException
    {
        tokenManager = token; 
        // This is kept on the parent entry so pop can hand it back to the token manager once the
        // include is used up.
        active.lastElement().scs = scs;
        File file = ModelIO.getIncludeFile(include, root, includePath);
        
        if (file == null)
        {
            throw new FileNotFoundException();
        }
        
        FileReader fstream = new FileReader(file);
        active.add(new Source(fstream, file.getAbsolutePath()));
        // The new stream reads through this reader, whose top entry is now the include.
        token.ReInit(scs = new SimpleCharStream(this));
    }

    // Pop an include file from the reader stack

    public void pop()
    {
        if (active.size() > 1)
        {
            active.remove(active.size() - 1);
            tokenManager.setInputStream(active.lastElement().scs);
        }
    }

  // Check whether or not we are parsing the root OIL file

    public static boolean isRoot()
    {
        // Checks only the most recently constructed instance, and is false before any exists.
        if (last != null && last.active.size() == 1)
        {
            return true;
        }
        return false;
    }
}
