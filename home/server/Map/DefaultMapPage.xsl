<?xml version="1.0" encoding="UTF-8"?>
<!-- Default map page: one object per child of the map tree node, in a grid of five columns (the map viewer lays
     default pages out itself; the map builder starts a custom page from these positions). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/mapTreeNodes">
<mapPage id="mapPage" name="" type="" category="MAPPAGE" toolTip="" left="0" top="0" width="600" height="400" borderSize="0" borderColor="#000000" backgroundColor="#FFFFFF" backgroundImage="" backgroundImagePlacement="DEFAULT">
<xsl:for-each select="mapTreeNode[@id != 'Default']">
<mapObject id="{@id}" name="{@name}" type="{@type}" category="STATE" toolTip="{@name}" left="{10 + ((position() - 1) mod 5) * 120}" top="{10 + floor((position() - 1) div 5) * 80}" width="110" height="70" borderSize="1" borderColor="#000000"><imageObject summaryMetric="SEVERITY" showIndicator="true" indicatorType="SEVERITY" showBackgroundColor="true" indicatorWidth="16" indicatorHeight="16" backgroundColor="" foregroundColor="#000000"><labelObject passiveIcon="{concat('passive', translate(substring(@type,1,1),'e','E'), substring(@type,2), '.gif')}" text="{@name}" icon="{@type}.gif" iconWidth="32" iconHeight="32" fontName="sansserif" fontSize="11" fontStyle="Plain" textPosition="Bottom" toolTip="{@name}" type="{@type}"/></imageObject></mapObject>
</xsl:for-each>
</mapPage>
</xsl:template>
</xsl:stylesheet>
