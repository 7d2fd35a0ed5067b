<?xml version="1.0" encoding="UTF-8"?>
<!--
  Shows a service component (.scs) or product (.sps) as HTML. Every new project and cache gets
  it as scs/styles/scs_std_v1.2.xsl and sps/styles/sps_std_v1.2.xsl; the page links the CSS
  beside it, styles/scs_std_v1.0.css or styles/sps_std_v1.0.css.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/*">
    <html>
      <head>
        <title><xsl:value-of select="description/name"/></title>
        <link rel="stylesheet" type="text/css" href="styles/{local-name()}_std_v1.0.css"/>
      </head>
      <body>
        <h1><xsl:value-of select="description/name"/></h1>
        <table class="head">
          <tr><th>URI</th><td><xsl:value-of select="@uri"/></td></tr>
          <tr><th>Version</th><td><xsl:value-of select="@version"/></td></tr>
          <tr><th>State</th><td><xsl:value-of select="@state"/></td></tr>
          <xsl:for-each select="semantics/*">
            <tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
        <p><xsl:value-of select="description/function"/></p>
        <p class="annotation"><xsl:value-of select="description/annotation"/></p>

        <h2>Parameters</h2>
        <table>
          <tr><th>Category</th><th>Name</th><th>Declaration</th><th>Values</th><th>Description</th></tr>
          <xsl:for-each select="parameters/parameter">
            <tr>
              <td><xsl:value-of select="@category"/></td>
              <td><xsl:value-of select="@name"/></td>
              <td><xsl:value-of select="@declaration"/></td>
              <td><xsl:for-each select="*[value]"><xsl:value-of select="concat(@name, ': ', value)"/><br/></xsl:for-each></td>
              <td><xsl:value-of select="description"/></td>
            </tr>
          </xsl:for-each>
        </table>

        <h2>Resources</h2>
        <table>
          <tr><th>Name</th><th>Declaration</th><th>Enabler</th><th>Constraints</th><th>Description</th></tr>
          <xsl:for-each select="resources/interface">
            <tr>
              <td><xsl:value-of select="@name"/></td>
              <td><xsl:value-of select="@declaration"/></td>
              <td><xsl:apply-templates select="enabler"/></td>
              <td><xsl:apply-templates select="constraints"/></td>
              <td><xsl:value-of select="description"/></td>
            </tr>
          </xsl:for-each>
        </table>

        <h2>Changelog</h2>
        <table>
          <tr><th>Date</th><th>Version</th><th>State</th><th>User</th><th>Comment</th></tr>
          <xsl:for-each select="changelog/change">
            <tr>
              <td><xsl:value-of select="@date"/></td>
              <td><xsl:value-of select="@version"/></td>
              <td><xsl:value-of select="@state"/></td>
              <td><xsl:value-of select="@user"/></td>
              <td><xsl:value-of select="."/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>

  <!-- A conjunction joins its parts with its "and" or "or"; a nested one is bracketed. -->
  <xsl:template match="enabler|constraints|constraintconjunction">
    <xsl:variable name="conjunction" select="concat(' ', @conjunction, ' ')"/>
    <xsl:if test="self::constraintconjunction">(</xsl:if>
    <xsl:for-each select="constraint|constraintconjunction">
      <xsl:if test="position() &gt; 1"><xsl:value-of select="$conjunction"/></xsl:if>
      <xsl:apply-templates select="."/>
    </xsl:for-each>
    <xsl:if test="self::constraintconjunction">)</xsl:if>
  </xsl:template>

  <xsl:template match="constraint">
    <xsl:value-of select="concat(attribute, ' ', operator, ' ', constant, reference)"/>
  </xsl:template>
</xsl:stylesheet>
